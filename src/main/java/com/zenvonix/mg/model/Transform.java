package com.zenvonix.mg.model;

/**
 * A line segment: its start point (scaleX, scaleY) and its end point (translateX, translateY).
 */
public class Transform {

	public float scaleX;
	public float scaleY;
	public float translateX;
	public float translateY;

	public Transform(float startX, float startY, float endX, float endY) {
		this.scaleX = startX;
		this.scaleY = startY;
		this.translateX = endX;
		this.translateY = endY;
	}

	/**
	 * The end point is set equal to the start point.
	 */
	public Transform(float x, float y) {
		this(x, y, x, y);
	}

	@Override
	public String toString() {
		return "sx=" + scaleX + " sy=" + scaleY + " tx=" + translateX + " ty=" + translateY;
	}

}
