package com.zenvonix.mg.callback;

import com.zenvonix.mg.selection.UserManager.UserInfo2;

/**
 * Each selection change is reported both by UserInfo2 item and by index.
 */
public interface SelectionListener {
	public void onSelectedItem(UserInfo2 item);
	public void onSelected(int idx);
	public void onDeselectedItem(UserInfo2 item);
	public void onDeselected(int idx);
}
