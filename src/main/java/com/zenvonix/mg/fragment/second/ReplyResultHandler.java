package com.zenvonix.mg.fragment.second;

import android.widget.Toast;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.SimpleCallback;

/**
 * Ends a reply submission for BBSReplyActivity. Both outcomes hide the loader, show a short toast
 * and close the screen, and differ only in the toast's text, so a failed reply also leaves the
 * screen.
 */
class ReplyResultHandler implements SimpleCallback {
	
	final BBSReplyActivity activity;
	
	ReplyResultHandler(final BBSReplyActivity act) {
		this.activity = act;
	}

	@Override
	public void onSuccess() {
		this.activity.hideLoading();
		Toast.makeText(this.activity.getApplicationContext(), R.string.bbs_reply_success_tip, Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}

	@Override
	public void onFailure() {
		this.activity.hideLoading();
		Toast.makeText(this.activity.getApplicationContext(), R.string.bbs_reply_failed_tip, Toast.LENGTH_SHORT).show();
		this.activity.finish();
	}
	
}
