/*
 * Closes the FaqDetailActivity it holds on any click, since the clicked view is never checked.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

class FaqDetailClickListener implements View.OnClickListener {
	
	final FaqDetailActivity activity;
	
	FaqDetailClickListener(final FaqDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
