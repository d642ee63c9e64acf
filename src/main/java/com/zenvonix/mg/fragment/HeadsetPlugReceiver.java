package com.zenvonix.mg.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvonix.mg.callback.StateListener;

/**
 * Hears the headset-plug broadcast: a plugged sensor (state 1) hides the plug tip (onHide), an
 * unplugged one shows it again (onShow).
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    final StateListener listener;

    HeadsetPlugReceiver(StateListener aStateListener) {
        listener = aStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("state", 0) == 1) {
            listener.onHide();
        } else {
            listener.onShow();
        }
    }
}
