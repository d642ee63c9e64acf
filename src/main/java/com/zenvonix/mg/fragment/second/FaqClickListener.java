/*
 * Routes clicks on the FAQ list screen. The title bar's left button closes FaqActivity, and each
 * of the four FAQ items opens FaqDetailActivity with its own code from 1001 to 1004.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

class FaqClickListener implements View.OnClickListener {
	
	final FaqActivity activity;
	
	FaqClickListener(final FaqActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// 1001-1004 select the FAQ entry shown by FaqDetailActivity
		switch (v.getId()) {
		// Only these ids react; a click on any other view falls through the switch and is ignored.
		case R.id.second_title_bar_left_btn:
			this.activity.finish();
			break;
		case R.id.about_faq_item_how_use:
			FaqDetailActivity.start(this.activity.getApplicationContext(), 1001);
			break;
		case R.id.about_faq_item_not_work:
			FaqDetailActivity.start(this.activity.getApplicationContext(), 1002);
			break;
		case R.id.about_faq_item_always_verify:
			FaqDetailActivity.start(this.activity.getApplicationContext(), 1003);
			break;
		case R.id.about_faq_item_when_use:
			FaqDetailActivity.start(this.activity.getApplicationContext(), 1004);
			break;
		}
	}
	
}
