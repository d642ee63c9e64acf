package com.zenvonix.mg.fragment.second;

import android.view.View;

/**
 * Finishes the BBSReplyActivity it holds on any click, without checking which view was clicked.
 */
class ReplyCloseClickListener implements View.OnClickListener {

	final BBSReplyActivity activity;
	
	ReplyCloseClickListener(final BBSReplyActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
