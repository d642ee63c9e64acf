package com.zenvonix.mg.callback;

/**
 * Paired callbacks reporting start and stop of some work.
 */
public interface SimpleCallback {

	public void onStart();

	public void onStop();

}
