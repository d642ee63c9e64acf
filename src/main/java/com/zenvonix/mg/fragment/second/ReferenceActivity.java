/*
 * Shows a reference page. It inflates the layout, sets the title bar's text to the
 * skintouch_test_reference string, and closes itself through ReferenceCloseClickListener when the
 * left button is clicked. onResume and onPause forward to MobclickAgent.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.R;

/**
 * 肌肤解析参考页
 */
public class ReferenceActivity extends Activity {
    
	/**
	 * Both views are used only during onCreate, where they are looked up after setContentView so
	 * that the lookups find the inflated layout's views.
	 */
	private View leftButton;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.mobclick.android.MobclickAgent.c(getApplicationContext());
		
		setContentView(R.layout.fragment_skintouch_reference_main);
		
		this.leftButton = this.findViewById(R.id.second_title_bar_left_btn);
		this.titleView = (TextView)this.findViewById(R.id.second_title_bar_center_title);
		
		this.titleView.setText(this.getString(R.string.skintouch_test_reference));
		
		this.leftButton.setOnClickListener(new ReferenceCloseClickListener(this));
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
