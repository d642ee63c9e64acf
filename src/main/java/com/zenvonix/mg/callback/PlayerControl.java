package com.zenvonix.mg.callback;

/**
 * Hears AnalysisManager while it reads the sensor: setProgress with a reading, setLooping with
 * whether the sensor answered, release after a run of empty frames; isReady is true while the
 * screen takes no reading.
 */
public interface PlayerControl {
	public void setProgress(final int reading);

	public void setLooping(boolean verified);

	public boolean isReady();

	public void release();
}
