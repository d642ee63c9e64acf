package com.zenvonix.mg.util;

import android.util.Log;

import com.zenvonix.mg.BuildConfig;

/** Logger that writes debug lines only in debug builds. */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
