/*
 * A mutable pair of integer x and y coordinates, both zero by default.
 */
package com.zenvonix.mg.model;

public class IntPoint {

	public int posX;
	public int posY;

}
