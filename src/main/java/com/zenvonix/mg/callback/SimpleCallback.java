package com.zenvonix.mg.callback;

/**
 * Hears the outcome of a reply: onSuccess when the server accepts it, onFailure when the reply
 * fails or is refused.
 */
public interface SimpleCallback {

	public void onSuccess();

	public void onFailure();

}
