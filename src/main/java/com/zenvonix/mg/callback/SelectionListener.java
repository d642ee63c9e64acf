package com.zenvonix.mg.callback;

import com.zenvonix.mg.selection.UserManager.UserInfo;

/**
 * Hears UserManager's user events: onSignedIn after a sign-in, onUserUpdated after a profile
 * update, onSignInFailed with the error code of a failed sign-in, onUpdateFailed with the error
 * code of a failed profile update.
 */
public interface SelectionListener {
	public void onUserUpdated(UserInfo user);
	public void onUpdateFailed(int errorCode);
	public void onSignedIn(UserInfo user);
	public void onSignInFailed(int errorCode);
}
