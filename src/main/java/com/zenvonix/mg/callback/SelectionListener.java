package com.zenvonix.mg.callback;

import com.zenvonix.mg.selection.UserManager.UserInfo;

/**
 * Hears UserManager's user events: onDeselectedItem after a sign-in, onSelectedItem after a
 * profile update, onDeselected with the error code of a failed sign-in, onSelected with the error
 * code of a failed profile update.
 */
public interface SelectionListener {
	public void onSelectedItem(UserInfo user);
	public void onSelected(int errorCode);
	public void onDeselectedItem(UserInfo user);
	public void onDeselected(int errorCode);
}
