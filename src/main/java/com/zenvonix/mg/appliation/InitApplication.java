package com.zenvonix.mg.appliation;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.frontia.FrontiaSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvonix.mg.R;
import com.zenvonix.mg.selection.UserManager;

/**
 * Application: keeps the app's preferences, sets up the image loader, starts the cloud SDK session
 * with the app's api key (which configures the share medium) and restores the signed-in user saved
 * by an earlier run.
 */
public class InitApplication extends Application {
    /** Preference holding the base URL of the app's server. */
    public static final String SERVER_URL_KEY = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";
    private static final String PREFERENCES_NAME = "skintouch";
    private static final String GUIDE_PAGE_KEY = "guide_page";

    private static InitApplication instance;
    private SharedPreferences preferences;

    public static InitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FrontiaSession.init(this, getString(R.string.frontia_api_key));
        UserManager.getInstance().restoreSession(preferences);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setGuidePage(int page) {
        preferences.edit().putInt(GUIDE_PAGE_KEY, page).commit();
    }
}
