/*
 * Lets a user write a reply to one forum topic and send it through CommunityDataManager. The topic
 * comes from the "topicid" intent extra; the right title button submits, and the left one goes to
 * ReplyCloseClickListener. replyListener is registered for reply-sent events from onCreate until
 * onDestroy, and submitReply checks the content and the network before it shows loading and sends.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.SimpleCallback;
import com.zenvonix.mg.data.CommunityDataManager;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.view.NetworkUtils;
import com.zenvonix.mg.view.ToastUtils;

public class BBSReplyActivity extends Activity {
    /**
     * Read from the "topicid" extra, the key TopicItemClickListener also writes; a missing extra
     * gives 0, which is sent as it is.
     */
    private int topicId;
    private View leftButton = null;
    private TextView rightButton = null;
    private EditText contentEdit = null;
    private View loadingView = null;
    /**
     * Created with the field so that it exists for registration in onCreate; the same instance
     * must later be passed to removeReplySentListener.
     */
    private SimpleCallback replyListener = new ReplyResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.mobclick.android.MobclickAgent.c(getApplicationContext());
        setContentView(R.layout.fragment_bbs_reply);
        this.leftButton = findViewById(R.id.bbs_title_bar_left_btn);
        this.rightButton = (TextView) findViewById(R.id.bbs_title_bar_right_btn);
        this.contentEdit = (EditText) findViewById(R.id.bbs_reply_content_edit);
        this.loadingView = findViewById(R.id.common_loading_ly);
        this.rightButton.setText(R.string.bbs_reply_submit);
        this.leftButton.setOnClickListener(new ReplyCloseClickListener(this));
        this.rightButton.setOnClickListener(new ReplySubmitClickListener(this));
        this.topicId = getIntent().getIntExtra("topicid", 0);
        CommunityDataManager.getInstance().addReplySentListener(this.replyListener);
    }

    /**
     * Checks for empty content first, then the network. Only when both pass does loading show and
     * the comment go out with the current user id, topicId and 0 as the third argument.
     */
    final void submitReply() {
        if (TextUtils.isEmpty(this.contentEdit.getText().toString())) {
            // An empty reply sends nothing and shows no loading.
            Toast.makeText(this, R.string.bbs_reply_content_null, Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showLoading();
            CommunityDataManager.getInstance().submitComment(UserManager.getInstance().getUserId(), this.topicId, 0, this.contentEdit.getText().toString());
        } else {
            ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.common_network_error));
        }
    }

    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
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

    @Override
    protected void onDestroy() {
        // Removing the same instance that onCreate added keeps the manager from calling back into
        // this destroyed screen.
        CommunityDataManager.getInstance().removeReplySentListener(this.replyListener);
        super.onDestroy();
    }
}
