/*
 * Mutable red, green and blue integer components, each zero by default.
 */
package com.zenvonix.mg.model;

public class RgbColor {

	public int red;
	public int green;
	public int blue;

}
