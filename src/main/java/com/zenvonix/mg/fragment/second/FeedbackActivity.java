/*
 * Lets the user type feedback and hand it to FeedbackRequest, with a loading overlay shown while
 * the request is out. Clicks on the back button, the send button and the overlay all go to one
 * FeedbackClickListener. submitFeedback and hideLoading are package-visible, so code outside this
 * class can start a send and clear the overlay. The one FeedbackResponseHandler built with this
 * activity is passed to every request as its callback. While the overlay shows, the back key only
 * hides it; otherwise back closes the screen.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.network.FeedbackRequest;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.util.KeyboardUtils;
import com.zenvonix.mg.view.ToastUtils;

public class FeedbackActivity extends Activity {

    /**
     * 返回上级页面按钮
     */
    private View backBtn;

    /**
     * 标题栏标题显示
     */
    private TextView titleView;

    /**
     * 反馈内容编辑框
     */
    EditText contentEdit;

    /**
     * 提交反馈按钮
     */
    private Button sendBtn;

    /**
     * loading view
     */
    private View loadingView;

    /**
     * 点击事件监听器
     */
    private View.OnClickListener clickListener = new FeedbackClickListener(this);

    /**
     * 请求回调函数
     */
    private ServerResponseHandler sendCallback = new FeedbackResponseHandler(this, "UTF-8");

    /**
     * 启动当前活动
     * 
     * @param context   context上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.mobclick.android.MobclickAgent.c(getApplicationContext());

        setContentView(R.layout.fragment_about_feedback_main);

        // input views
        backBtn = findViewById(R.id.second_title_bar_left_btn);
        backBtn.setBackgroundResource(0);
        backBtn.setBackgroundResource(R.drawable.skintouch_back);
        titleView = (TextView) findViewById(R.id.second_title_bar_center_title);
        titleView.setText(getString(R.string.about_item_feedback));
        contentEdit = (EditText) findViewById(R.id.about_feedback_text);
        sendBtn = (Button) findViewById(R.id.about_feedback_send_btn);
        // 菊花视图
        loadingView = findViewById(R.id.common_loading_ly);

        // listener
        backBtn.setOnClickListener(clickListener);
        sendBtn.setOnClickListener(clickListener);
        // Setting a click listener also makes the overlay clickable, so while it is visible it
        // takes the taps that land on it.
        loadingView.setOnClickListener(clickListener);

        // 显示虚拟键盘
        KeyboardUtils.showSoftInput(getApplicationContext());
    }

    /**
     * 提交用户反馈
     */
    final void submitFeedback() {
        String content = contentEdit.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length. A whitespace-only text such as "
        // " passes this test and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getApplicationContext(),
                    getString(R.string.error_feedback_null_exception));
        } else {
            // The overlay goes up before the request starts. A new FeedbackRequest is made for
            // each send, and all of them share the one sendCallback.
            showLoading();
            // 提交
            new FeedbackRequest().send(sendCallback, content);
            KeyboardUtils.hideSoftInput(getApplicationContext(), contentEdit);
        }
    }

    /**
     * 显示loading动画
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏loading动画
     */
    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 如果loading动画显示, 先把loading动画关了
            if (loadingView.getVisibility() == View.VISIBLE) {
                // While the overlay is up, back only hides it. Returning false here skips both
                // finish() and super.onKeyDown, so the screen stays open.
                loadingView.setVisibility(View.GONE);
                return false;
            }
            // 等待动画不显示, 关闭当前页面
            finish();
        }
        // Reached for other keys, for repeated back events, and after finish() on a first back
        // press with no overlay showing.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onResume() {
        // Resume and pause are reported to MobclickAgent after the super call.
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
