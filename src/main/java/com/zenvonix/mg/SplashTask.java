/*
 * Starts MainActivity with a fade transition and finishes the splash activity, so back from the
 * main screen doesn't return to it.
 */
package com.zenvonix.mg;

import android.content.Intent;

class SplashTask implements Runnable {
	final SplashActivity activity;

	SplashTask(SplashActivity activity) {
		this.activity = activity;
	}

	public void run() {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        //此方法打开Activity的时候,当先一个Activity显示的特效
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
        activity.finish();
	}
}
