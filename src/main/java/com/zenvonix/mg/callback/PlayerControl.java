package com.zenvonix.mg.callback;

/**
 * Playback control surface; setProgress takes an int position.
 */
public interface PlayerControl {
	public void setProgress(final int p);

	public void setLooping(boolean loop);

	public boolean isReady();

	public void release();
}
