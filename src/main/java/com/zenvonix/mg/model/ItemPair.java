/*
 * Holds a left and a right list of Item, keeping the references it is given.
 */
package com.zenvonix.mg.model;

import java.util.List;

public class ItemPair {

	public List<Item> leftItems;
	public List<Item> rightItems;

	public ItemPair(List<Item> leftItems, List<Item> rightItems) {
		this.leftItems = leftItems;
		this.rightItems = rightItems;
	}

}
