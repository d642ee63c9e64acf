package com.zenvonix.mg.callback;

/**
 * Hears the outcome of a reply: onStart when the server accepts it, onStop when the reply fails
 * or is refused.
 */
public interface SimpleCallback {

	public void onStart();

	public void onStop();

}
