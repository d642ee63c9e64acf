package com.zenvonix.mg.model;

/**
 * Scale and translation pair.
 */
public class Transform {

	public float scaleX;
	public float scaleY;
	public float translateX;
	public float translateY;

	public Transform(float scaleX, float scaleY, float translateX, float translateY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.translateX = translateX;
		this.translateY = translateY;
	}

	/**
	 * Translation is set equal to the scale values.
	 */
	public Transform(float scaleX, float scaleY) {
		this(scaleX, scaleY, scaleX, scaleY);
	}

	@Override
	public String toString() {
		return "sx=" + scaleX + " sy=" + scaleY + " tx=" + translateX + " ty=" + translateY;
	}

}
