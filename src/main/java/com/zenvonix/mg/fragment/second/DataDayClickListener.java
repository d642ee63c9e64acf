/*
 * Closes the DataDayActivity it was built with when the title bar's left button is clicked; clicks
 * on other views do nothing.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.R;

class DataDayClickListener implements View.OnClickListener {

	final DataDayActivity activity;
	
	DataDayClickListener(final DataDayActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_title_bar_left_btn:
			this.activity.finish();
			break;
		}
	}

}
