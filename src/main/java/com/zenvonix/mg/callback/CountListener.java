package com.zenvonix.mg.callback;

/**
 * Hears UserManager's session events: onReset after a sign-out, onCountChanged with the error code
 * of a failed sign-out or data sync.
 */
public interface CountListener {

	public void onCountChanged(int errorCode);

	public void onReset();
}
