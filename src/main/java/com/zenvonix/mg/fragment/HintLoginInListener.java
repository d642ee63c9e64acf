package com.zenvonix.mg.fragment;

import android.view.animation.Animation;

/**
 * When the login hint has come in, starts its way out on the same text.
 */
class HintLoginInListener implements Animation.AnimationListener {
    final ScanFinishListener scanListener;

    HintLoginInListener(ScanFinishListener aScanFinishListener) {
        scanListener = aScanFinishListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scanListener.fragment.hintLoginText.startAnimation(scanListener.fragment.hintOutAnimation);
    }
}
