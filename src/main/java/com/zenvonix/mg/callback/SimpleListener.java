/*
 * A single no-argument callback, onAction, that carries no data or result.
 */
package com.zenvonix.mg.callback;

public interface SimpleListener {

	public void onAction();

}
