package com.zenvonix.mg.fragment.second;

import android.view.View;

/**
 * Finishes the ReferenceActivity it holds on any click; ReferenceActivity attaches it to the title
 * bar's left button.
 */
class ReferenceCloseClickListener implements View.OnClickListener {
	
	final ReferenceActivity activity;
	
	ReferenceCloseClickListener(final ReferenceActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
