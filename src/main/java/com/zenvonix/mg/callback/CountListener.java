package com.zenvonix.mg.callback;

/**
 * Reports a new count value, or a reset of the count.
 */
public interface CountListener {

	public void onCountChanged(int count);

	public void onReset();
}
