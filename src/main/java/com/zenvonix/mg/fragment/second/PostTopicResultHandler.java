package com.zenvonix.mg.fragment.second;

import android.widget.Toast;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.SimpleActionListener;

/**
 * Both outcomes end the same way: hide the loader, notify the opener, delete the temp file,
 * and close the screen. Only the toast and the opener callback differ.
 */
class PostTopicResultHandler implements SimpleActionListener {
	
	final BBSPostTopicActivity activity;
	
	PostTopicResultHandler(final BBSPostTopicActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(this.activity, R.string.bbs_post_topic_success_tip, Toast.LENGTH_LONG).show();
		this.activity.hideLoading();
		this.activity.opener.onSuccess();
		activity.deleteTempFile();
		this.activity.finish();
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity, R.string.bbs_post_topic_failed_tip, Toast.LENGTH_LONG).show();
		this.activity.hideLoading();
		this.activity.opener.onFailure();
		activity.deleteTempFile();
		this.activity.finish();
	}
	
}
