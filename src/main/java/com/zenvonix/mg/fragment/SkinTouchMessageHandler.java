/*
 * Handles messages for the skin-test screen by their what code. 0 shows the pause tip, 1 carries a
 * Boolean verification result, 2 hands a scan result to the fragment, and any other code is
 * dropped.
 */
package com.zenvonix.mg.fragment;

import android.os.Message;

import com.zenvonix.mg.R;
import com.zenvonix.mg.util.AppHandler;

class SkinTouchMessageHandler implements AppHandler.MessageCallback {
    final SkinTouchFragment fragment;

    SkinTouchMessageHandler(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                fragment.showTip(fragment.activity.getString(R.string.skintouch_pause_tip));
                break;

            case 1:
                // obj must be a Boolean here. Any other type throws ClassCastException, and null
                // throws on unboxing.
                boolean verified = ((Boolean)message.obj).booleanValue();
                // Only a verified device that isn't ready yet calls onDeviceReady. A failed check,
                // or a verified device that is already ready, shows the plug tip.
                if (verified && !fragment.deviceReady) {
                    fragment.onDeviceReady();
                } else {
                    fragment.showTip(fragment.activity.getString(R.string.skintouch_water_plug_tip));
                }
                break;

            case 2:
                fragment.handleScanResult(message);
                break;

            default:
                break;
        }
    }
}
