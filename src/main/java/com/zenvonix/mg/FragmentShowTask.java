/*
 * Opens the main activity's slide menu when run; showSection posts it 60 ms after switching
 * fragments.
 */
package com.zenvonix.mg;

class FragmentShowTask implements Runnable {
	final MainActivity activity;
	private final boolean animate;
	
	FragmentShowTask(MainActivity activity, boolean animate) {
		this.activity = activity;
		this.animate = animate;
	}

	public void run() {
		activity.getSlideMenu().showMenu(animate);
	}

}
