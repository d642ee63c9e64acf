/*
 * Handles FeedbackActivity's buttons: the title bar's left button closes the screen, and the send
 * button hands off to the activity's submitFeedback. Other views are ignored.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

class FeedbackClickListener implements View.OnClickListener {
	
	final FeedbackActivity activity;
	
	FeedbackClickListener(final FeedbackActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.second_title_bar_left_btn:
			this.activity.finish();
			break;
		case R.id.about_feedback_send_btn:
			this.activity.submitFeedback();
			break;
		}
	}
}
