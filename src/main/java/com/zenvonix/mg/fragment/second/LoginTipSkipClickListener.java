/*
 * On any click, replaces MainActivity's center fragment with a new SkinTouchFragment in the
 * SkinTouch section, then closes the NoLoginTipActivity prompt.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.fragment.SkinTouchFragment;

class LoginTipSkipClickListener implements View.OnClickListener {
	
	final NoLoginTipActivity activity;
	
	LoginTipSkipClickListener(final NoLoginTipActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.replaceCenterFragment(new SkinTouchFragment(), MainActivity.Section.SkinTouch);
		this.activity.finish();
	}

}
