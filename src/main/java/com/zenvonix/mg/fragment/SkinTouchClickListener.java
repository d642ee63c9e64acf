/*
 * Routes clicks on the skin-test screen. The title bar buttons toggle the menu or share, the
 * avatar opens the login section, the four area buttons select an area, and the mask either
 * resumes a stopped test or explains why testing can't start.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;

class SkinTouchClickListener implements View.OnClickListener {
    final SkinTouchFragment fragment;

    SkinTouchClickListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_bar_left_btn:
                fragment.activity.toggleMenu();
                return;

            case R.id.title_bar_right_btn:
                fragment.shareResult();
                return;

            case R.id.mUserPhoto:
                fragment.activity.showSection(MainActivity.Section.Login, true);
                return;

            case R.id.skintouch_top_forehead_btn:
                fragment.selectForehead();
                return;

            case R.id.skintouch_top_face_btn:
                fragment.selectFace();
                return;

            case R.id.skintouch_top_eye_btn:
                fragment.selectEye();
                return;

            case R.id.skintouch_top_hand_btn:
                fragment.selectHand();
                return;

            // This is the last case, so leaving out return has no effect.
            case R.id.skintouch_top_mask:
                // A stopped test resumes: onDeviceReady runs first, and only then is the flag
                // cleared.
                if(fragment.stopped){
                    fragment.onDeviceReady();
                    fragment.stopped = false;
                } else {
                    // A device that is plugged in but not verified gets the verify tip. Only when
                    // that doesn't hold does a device that isn't ready get the plug tip. A ready
                    // device gets no toast at all.
                    if(fragment.devicePlugged && !fragment.deviceVerified){
                        fragment.toast(fragment.activity.getString(R.string.skintouch_device_verify));
                    } else if(!fragment.deviceReady){
                        fragment.toast(fragment.activity.getString(R.string.skintouch_water_plug_tip));
                    }
                }
        }
    }
}
