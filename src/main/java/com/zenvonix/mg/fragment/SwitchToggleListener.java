package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.view.SwitchView;

/**
 * Keeps the tip text, its selected state and careState in step with the switch.
 */
class SwitchToggleListener implements SwitchView.OnSwitchChangeListener {
    final SkinTouchFragment fragment;

    SwitchToggleListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onSwitchChanged(View view, boolean on) {
        // Switch on gives careState 0 and an unselected tip. Off gives 1 and a selected tip.
        if (on) {
            fragment.switchTipText.setSelected(false);
            fragment.switchTipText.setText(fragment.activity.getString(R.string.skintouch_switch_nocare));
            fragment.careState = 0;
        } else {
            fragment.switchTipText.setSelected(true);
            fragment.switchTipText.setText(fragment.activity.getString(R.string.skintouch_switch_care));
            fragment.careState = 1;
        }
        fragment.switchTipText.startAnimation(fragment.switchTipAlphaAnimation);
    }
}
