/*
 * Two handlers bound to the main looper. AppHandler passes every message to the callback it was
 * built with, and DelayedHandler adds nothing to Handler and is only there for posting tasks.
 * Either one can be created on any thread.
 */
package com.zenvonix.mg.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler that hands each message to a MessageCallback.
 */
public class AppHandler extends Handler {
    private final MessageCallback callback;

    public AppHandler(MessageCallback callback) {
        // Using the main looper means handleMessage runs on the UI thread, even when the handler
        // is built on a thread that has no looper.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    /** Main-thread handler for delayed tasks. */
    public static class DelayedHandler extends Handler {
        public DelayedHandler() {
            super(Looper.getMainLooper());
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
