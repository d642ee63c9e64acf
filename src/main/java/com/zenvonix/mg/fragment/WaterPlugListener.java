/*
 * Responds to state changes for SkinTouchFragment. On show, it resets the guide page to 0, shows
 * the water plug tip and clears the four device flags. On hide, it marks the device plugged before
 * calling startVerify, so verification sees devicePlugged as true.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.R;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.callback.StateListener;

class WaterPlugListener implements StateListener {
    final SkinTouchFragment fragment;

    WaterPlugListener(SkinTouchFragment skinTouchFragment) {
        this.fragment = skinTouchFragment;
    }

    @Override
    public void onShow() {
        InitApplication.getInstance().setGuidePage(0);
        this.fragment.guide(this.fragment.activity.getString(R.string.skintouch_water_plug_tip));
        this.fragment.devicePlugged = false;
        this.fragment.deviceVerified = false;
        this.fragment.deviceConnected = false;
        this.fragment.stopped = false;
    }

    @Override
    public void onHide() {
        this.fragment.devicePlugged = true;
        this.fragment.startVerify();
    }
}
