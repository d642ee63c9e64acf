package com.mobclick.android;

import android.content.Context;

/**
 * Plain stand-in for the analytics service; no service is reached and nothing is recorded.
 * c(ctx) is called when a screen is created, onResume(ctx) when it resumes and onPause(ctx) when
 * it pauses.
 */
public class MobclickAgent {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void c(Context context) {
    }
}
