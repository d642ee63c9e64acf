package com.zenvonix.mg.fragment;

import android.view.animation.Animation;

/**
 * Listens to the animation that shows a result: SkinTouchAnimListener marks it as shown while it
 * runs, and at its end the scan is finished (ScanFinishListener).
 */
class ResultShowListener implements Animation.AnimationListener {
    final SkinTouchAnimListener animListener;
    final ScanFinishListener finishListener;

    ResultShowListener(SkinTouchFragment aSkinTouchFragment) {
        animListener = new SkinTouchAnimListener(aSkinTouchFragment);
        finishListener = new ScanFinishListener(aSkinTouchFragment);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animListener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        animListener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animListener.onAnimationEnd(animation);
        finishListener.onAction();
    }
}
