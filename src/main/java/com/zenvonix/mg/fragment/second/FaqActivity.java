/*
 * Shows a list of four question entries under a title bar. Clicks from the back button and from
 * each entry all go to one FaqClickListener made with this activity. That listener is built when
 * the activity is constructed, but it is only attached in onCreate once findViewById has found
 * each view. start() adds FLAG_ACTIVITY_NEW_TASK so any Context, not only an Activity, can launch
 * the screen.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.R;

public class FaqActivity extends Activity {

    /**
     * 返回上级按钮
     */
    private View backBtn;

    /**
     * 标题标题控件
     */
    private TextView titleView;

    /**
     * How to use this product?
     */
    private View howUseItem;

    private View notWorkItem;

    private View alwaysVerifyItem;

    private View whenUseItem;

    /**
     * The one instance is shared by all five views, so they reach the same listener object.
     */
    private View.OnClickListener clickListener = new FaqClickListener(this);

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FaqActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_faq_main);

        backBtn = findViewById(R.id.second_title_bar_left_btn);
        // The background is cleared with 0 and then set to the back drawable.
        backBtn.setBackgroundResource(0);
        backBtn.setBackgroundResource(R.drawable.skintouch_back);
        titleView = (TextView) findViewById(R.id.second_title_bar_center_title);
        titleView.setText(getString(R.string.about_item_faq));
        howUseItem = findViewById(R.id.about_faq_item_how_use);
        notWorkItem = findViewById(R.id.about_faq_item_not_work);
        alwaysVerifyItem = findViewById(R.id.about_faq_item_always_verify);
        whenUseItem = findViewById(R.id.about_faq_item_when_use);

        backBtn.setOnClickListener(clickListener);
        howUseItem.setOnClickListener(clickListener);
        notWorkItem.setOnClickListener(clickListener);
        alwaysVerifyItem.setOnClickListener(clickListener);
        whenUseItem.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        // Resume and pause are reported to MobclickAgent in step with the lifecycle, each after
        // the super call.
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getApplicationContext());
    }

    /**
     * 页面暂停运行
     */
    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getApplicationContext());
    }
}
