package com.mobclick.android;

import android.content.Context;

/**
 * Plain stand-in for the analytics service; no service is reached and nothing is recorded.
 * c(ctx) is called when a screen is created, b(ctx) when it resumes and a(ctx) when it pauses.
 */
public class b {

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context) {
    }
}
