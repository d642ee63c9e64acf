package com.zenvonix.mg.callback;

/**
 * Hears UserManager's session events: onSignedOut after a sign-out, onSessionError with the error
 * code of a failed sign-out or data sync.
 */
public interface CountListener {

	public void onSessionError(int errorCode);

	public void onSignedOut();
}
