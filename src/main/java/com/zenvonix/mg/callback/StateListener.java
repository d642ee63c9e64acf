package com.zenvonix.mg.callback;

/**
 * Reports a view or element being shown or hidden.
 */
public interface StateListener {
	public void onShow();
	public void onHide();
}
