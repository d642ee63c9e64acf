package com.zenvonix.mg.callback;

/**
 * Hears the headset jack: onHide when the sensor is plugged in, onShow when it is unplugged (the
 * plug tip is hidden or shown).
 */
public interface StateListener {
	public void onShow();
	public void onHide();
}
