/*
 * On any click, replaces MainActivity's center fragment with a new UserFragment in the Login
 * section, then closes the NoLoginTipActivity prompt.
 */
package com.zenvonix.mg.fragment.second;

import android.view.View;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.fragment.UserFragment;

class LoginTipLoginClickListener implements View.OnClickListener {

	final NoLoginTipActivity activity;
	
	LoginTipLoginClickListener(final NoLoginTipActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity.replaceCenterFragment(new UserFragment(), MainActivity.Section.Login);
		this.activity.finish();
	}

}
