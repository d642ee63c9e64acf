/*
 * Shows a prompt with a login button and a skip button. The buttons are wired to
 * LoginTipLoginClickListener and LoginTipSkipClickListener, and each of these replaces
 * MainActivity's center fragment and then finishes this activity. start launches the prompt with
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity Context can also open it. onResume and onPause forward
 * to MobclickAgent.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.zenvonix.mg.R;

/**
 * 未登陆，使用肌肤检测提示
 */
public class NoLoginTipActivity extends Activity {
	
	public static void start(Context context) {
		final Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, NoLoginTipActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mobclick.android.MobclickAgent.c(getApplicationContext());
		
		// setContentView must run before the two findViewById calls, or they return null and
		// setting the listeners throws.
		setContentView(R.layout.activity_no_login_tip);
		Button loginButton = (Button)findViewById(R.id.tip_login_btn);
		Button skipButton = (Button)findViewById(R.id.tip_no_login_btn);
		
		loginButton.setOnClickListener(new LoginTipLoginClickListener(this));
		skipButton.setOnClickListener(new LoginTipSkipClickListener(this));
	}
	
	@Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
    }
}
