package com.baidu.frontia.base.stat;

import android.content.Context;
import android.util.Log;

/**
 * Small working replacement of the SDK's statistics recorder: each behaviour (event id, result
 * code, content, message and how long it took since its start) is recorded as one line in the
 * Android log under the tag "StatUtils".
 */
public class StatUtils {

    private static final String TAG = "StatUtils";

    public static void insertBehavior(Context context, String eventId, int result, String content,
            String message, long startTime) {
        Log.i(TAG, eventId + " result=" + result + " message=" + message + " " + content
                + " took=" + (System.currentTimeMillis() - startTime) + "ms");
    }
}
