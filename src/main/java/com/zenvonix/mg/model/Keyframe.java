/*
 * Holds either from and to Transforms with a time value, or only a timestamp; the unused fields
 * stay zero or null.
 */
package com.zenvonix.mg.model;

public class Keyframe {

	public Transform from;
	public Transform to;
	public long time;
	public long timestamp;

	public Keyframe(Transform from, Transform to, long time) {
		this.from = from;
		this.to = to;
		this.time = time;
	}

	public Keyframe(long timestamp) {
		this.timestamp = timestamp;
	}

}
