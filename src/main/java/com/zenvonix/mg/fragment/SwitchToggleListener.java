package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.view.SwitchView;

/**
 * Keeps the tip text, its selected state and waterValue in step with the switch.
 */
class SwitchToggleListener implements SwitchView.OnSwitchChangeListener {
    final SkinTouchFragment fragment;

    SwitchToggleListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onSwitchChanged(View view, boolean flag) {
        // Switch on gives waterValue 0 and an unselected tip. Off gives 1 and a selected tip.
        if (flag) {
            fragment.switchTipText.setSelected(false);
            fragment.switchTipText.setText(fragment.activity.getString(R.string.skintouch_switch_nocare));
            fragment.waterValue = 0;
        } else {
            fragment.switchTipText.setSelected(true);
            fragment.switchTipText.setText(fragment.activity.getString(R.string.skintouch_switch_care));
            fragment.waterValue = 1;
        }
        fragment.switchTipText.startAnimation(fragment.switchTipAlphaAnimation);
    }
}
