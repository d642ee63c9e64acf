package com.zenvonix.mg.fragment.second;

import android.view.View;

/**
 * Passes any click straight to BBSReplyActivity's submitReply; the clicked view is not checked.
 */
class ReplySubmitClickListener implements View.OnClickListener {

	final BBSReplyActivity activity;
	
	ReplySubmitClickListener(final BBSReplyActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.submitReply();
	}

}
