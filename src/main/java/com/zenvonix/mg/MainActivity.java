/*
 * Hosts a slide-menu screen with a left menu frame and a center frame, and switches the center
 * content among fragments chosen by Section. onContentChanged builds both frames and sets the
 * static fragment manager, fragment and section. showSection and the static replaceCenterFragment
 * then use those fields to swap the center fragment and open the menu. The back key asks an
 * optional status listener first, then toggles the menu, or finishes on a second press within 2 s.
 * Two receivers are registered in onCreate and removed in onDestroy: one logs pushed messages, the
 * other turns JPush notifications into status-bar notifications.
 */
package com.zenvonix.mg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.zenvonix.mg.callback.CheckCondition;
import com.zenvonix.mg.fragment.AboutFragment;
import com.zenvonix.mg.fragment.AnalysisFragment;
import com.zenvonix.mg.fragment.DataFragment;
import com.zenvonix.mg.fragment.HelpFragment;
import com.zenvonix.mg.fragment.LeftSlideMenuFragment;
import com.zenvonix.mg.fragment.SkinTouchFragment;
import com.zenvonix.mg.fragment.UserFragment;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.slidemenu.BaseSlideMenu;
import com.zenvonix.mg.util.AppHandler;

import java.io.Serializable;

/**
 * 主界面
 */
public class MainActivity extends BaseSlideMenu {
	/** 消息通信动作 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.zenvonix.mg.MESSAGE_RECEIVED_ACTION";
	
	/** 标题 */
	public static final String TITLE_EXTRA = "title";
	/** 消息 */
	public static final String MESSAGE_EXTRA = "message";
	/** 扩展字段 */
	public static final String EXTRAS_KEY = "extras";
	/** JPush notification broadcast */
	public static final String NOTIFICATION_RECEIVED_ACTION = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	
	
    /**
     * Static so the static replaceCenterFragment can reach it; it is set in onContentChanged,
     * which must run before any replaceCenterFragment call.
     */
    private static FragmentManager fragmentManager;
    /**
     * The fragment last placed by replaceCenterFragment, removed explicitly on the next switch;
     * null until the first switch.
     */
    private static BaseFragment currentFragment;	// 当前Fragment
    /** Static so the static replaceCenterFragment can keep it in step with the fragment shown. */
    private static Section currentSection;		// 当前Section
    
    public enum Section implements Serializable{
    	NULL,Login, SkinTouch, Data, Analysis, Help, About ;
    };

    /**
     * Consulted on every first back press; when check() returns false the press is consumed and
     * nothing else happens.
     */
    private CheckCondition statusListener;
    
    // 消息接收
    private MessageReceiver messageReceiver;
    private NotificationReceiver notificationReceiver;

    
    /**
     * Time of the last back press that toggled the menu; it starts at 0, so the first press always
     * toggles.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerMessageReceiver();
        notificationReceiver = new NotificationReceiver();
        // Registered with the JPush permission, so only broadcasters holding it can deliver to
        // this receiver.
        registerReceiver(notificationReceiver, new IntentFilter(NOTIFICATION_RECEIVED_ACTION),
                Permissions.JPushPermissions.MESSAGE_PERMISSION, null);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        
        addFrame(R.layout.app_center_frame); // 设置中心FRAME

        addFrame(R.layout.app_left_frame);	// 设置左侧菜单

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.app_left_frame, new LeftSlideMenuFragment());
        // Kept in step with the SkinTouchFragment placed above, so showSection(SkinTouch) only
        // opens the menu. currentFragment is cleared: one kept from an activity destroyed before
        // (e.g. on rotation) belongs to that activity's manager.
        ft.replace(R.id.app_center_frame, new SkinTouchFragment());
        ft.commit();
        
        // 设置当前Section值
        currentSection = Section.SkinTouch;
        currentFragment = null;
    }
    
    /** 展示一节内容 */
    public void showSection(Section s, boolean showMenu) {
    	// 如果跟当前Section是同一个的话，则直接打开SlideMenu
    	// 否则创建一个新的Fragment
    	if(currentSection== s){
    		// Same section: no fragment is created, and the flag goes straight to showMenu.
    		getSlideMenu().showMenu(showMenu);
    	} else {
    		currentSection= s;
    		BaseFragment f=null;
    		switch (s) {
            case Login: f=new UserFragment();   break;
            case SkinTouch: f=new SkinTouchFragment(); break;
            case Data: f=new DataFragment(); break;
            case Analysis: f=new AnalysisFragment(); break;
            case Help: f=new HelpFragment(); break;
            case About: f=new AboutFragment(); break;
            default: break;
    		}
    		replaceCenterFragment(f);
    		// 延迟60ms后再打开SlideMenu
            new AppHandler.DelayedHandler().postDelayed(new FragmentShowTask(this, showMenu), 60);
    	}
    }

    /** 替换Fragment */
    public static void replaceCenterFragment(BaseFragment f) {
        // Throws if called before onContentChanged, since fragmentManager is still null then.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if(currentFragment!=null){
        	// The previously tracked fragment is removed in the same transaction as the replace.
        	ft.remove(currentFragment);
        }
        ft.replace(R.id.app_center_frame, f);
        // commitAllowingStateLoss does not throw when the activity state has already been saved;
        // the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        currentFragment = f;
    }

    /** 替换Fragment, for screens outside this activity: the Section is kept in step with it. */
    public static void replaceCenterFragment(BaseFragment f, Section s) {
        currentSection = s;
        replaceCenterFragment(f);
    }
    
    /** 设置状态检测监听 */
    public void setStatusListener(CheckCondition listener) {
        statusListener = listener;
    }
    
    /** 清除状态检测监听 */
    public void clearStatusListener() {
    	statusListener=null;
    }

    public void closeMenu(){
    	getSlideMenu().hideMenu(false,true);
    }

    public void openMenu(){
    	getSlideMenu().showMenu(true);
    }

    public void toggleMenu() {
        // Picks by the menu's current hidden state, so two calls in a row return it to where it
        // was.
        if(getSlideMenu().isMenuHidden()) {
        	openMenu();
        } else {
        	closeMenu();
        }
    }
    
	/** 监听返回键操作 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats fall through to super; only the first down event of a press is handled
        // here.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {  // 监听返回键事件
            // A screen's status listener may take the press, e.g. to close its loading layer.
            if(statusListener != null && !statusListener.check()) {
                return true;
            }
            // Example: a press at t=0 toggles the menu, one at t=1500 ms finishes the activity,
            // one at t=2500 ms would toggle again.
            if(System.currentTimeMillis() - lastBackPressTime > 2000) {
            	toggleMenu();
            	lastBackPressTime= System.currentTimeMillis();
            } else {
            	finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Both receivers registered in onCreate are removed here; unregisterReceiver throws for a
    	// receiver that was never registered.
    	unregisterReceiver(messageReceiver);
    	unregisterReceiver(notificationReceiver);
    	//退出时清空后台进程
    	ActivityManager am=(ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    	// Asks the system to kill this package's background processes as the activity is
    	// destroyed.
    	am.killBackgroundProcesses(getPackageName());
    }

	//以下为注册消息接收器
	public void registerMessageReceiver() {
		// Each call replaces the receiver registered before, so onDestroy unregisters the only one.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(messageReceiver, filter);
	}
	//消息接收器  
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only logs the message extra, at error level under the JPush tag; a missing extra is
			// logged as "null".
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String msgContent = intent.getStringExtra(MESSAGE_EXTRA);	// 消息内容

				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + msgContent+"\n");
		        
				Log.e("JPush", "" + showMsg.toString());
			}
		}
	}

	/**
	 * 接收JPush推送的信息并显示在通知栏
	 */
	class NotificationReceiver extends BroadcastReceiver {
		private static final String LOG_TAG = "JPush";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras(); 
			bundle.getString("cn.jpush.android.EXTRA");
			// The notification title comes from the JPush content-title extra and its text from
			// the JPush extras string.
			String alert = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String Extras = bundle.getString("cn.jpush.android.EXTRA");
			NotificationManager nf = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent nIntent = new Intent(MainActivity.this, MainActivity.class);
			// Brings the existing main screen forward instead of stacking a second one.
			nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, nIntent, 0);
			android.app.Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
					.setTicker("通知栏").setWhen(System.currentTimeMillis())
					.setContentTitle(alert).setContentText(Extras).setContentIntent(contentIntent).build();
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes each new notification replace the one before instead of adding
			// another.
			nf.notify(0, notification);
		}
	}
}
