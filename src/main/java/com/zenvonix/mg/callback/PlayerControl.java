package com.zenvonix.mg.callback;

/**
 * Hears AnalysisManager while it reads the sensor: onReading with a reading, onVerified with
 * whether the sensor answered, onPaused after a run of empty frames; ignoresReadings is true while
 * the screen takes no reading.
 */
public interface PlayerControl {
	public void onReading(final int reading);

	public void onVerified(boolean verified);

	public boolean ignoresReadings();

	public void onPaused();
}
