package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

/**
 * Handles BBSViewTopicActivity's title bar: the left button closes the topic and the right one
 * calls openReply. Other views are ignored.
 */
class ViewTopicClickListener implements View.OnClickListener {
	
	final BBSViewTopicActivity activity;
	
	ViewTopicClickListener(final BBSViewTopicActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_view_topic_left_btn:
		    this.activity.finish();
			break;
		case R.id.bbs_view_topic_right_btn:
			this.activity.openReply();
			break;
		}
	}
}
