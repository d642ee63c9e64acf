package com.zenvonix.mg.model;

/**
 * A line segment: its start point (startX, startY) and its end point (endX, endY).
 */
public class Transform {

	public float startX;
	public float startY;
	public float endX;
	public float endY;

	public Transform(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	/**
	 * The end point is set equal to the start point.
	 */
	public Transform(float x, float y) {
		this(x, y, x, y);
	}

	@Override
	public String toString() {
		return "sx=" + startX + " sy=" + startY + " tx=" + endX + " ty=" + endY;
	}

}
