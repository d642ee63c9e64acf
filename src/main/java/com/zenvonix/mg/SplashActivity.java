/*
 * Splash screen that shows its layout and, after 2000 ms, lets SplashTask open MainActivity and
 * close this activity.
 */
package com.zenvonix.mg;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenvonix.mg.util.AppHandler;

/**
 * 启动界面
 */
public class SplashActivity extends Activity {

	private final int SPLASH_DELAY_MS = 2000;	// 启动界面停留时间
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        new AppHandler.DelayedHandler().postDelayed(new SplashTask(this), SPLASH_DELAY_MS);
        
    }
    
    /** 禁止按压返回键退出该界面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is not handled, so it doesn't leave the splash; repeats go to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {  // 监听返回键事件
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
