/*
 * Mutable holder for two int values kept in public fields.
 */
package com.zenvonix.mg.util;

public class Pair  {
	
	public int first;
	public int second;

	public Pair(int first, int second) 
	{
		super();
		this.first = first;
		this.second = second;
	}
	
}
