package com.zenvonix.mg.entity;

/**
 * One measurement record as the server sends it back: area, with or without care, water value and
 * time in seconds.
 */
public class Update {

	private int body;
	private int skincare;
	private int water;
	private long timestamp;

	public int getBody() {
		return body;
	}

	public int getSkincare() {
		return skincare;
	}

	public int getWater() {
		return water;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
