/*
 * Keeps SkinTouchFragment's resultShown flag true only while the attached animation runs: it is
 * set on start, cleared on end and left as is on repeat.
 */
package com.zenvonix.mg.fragment;

import android.view.animation.Animation;

class SkinTouchAnimListener implements Animation.AnimationListener {
    final SkinTouchFragment fragment;

    SkinTouchAnimListener(SkinTouchFragment skinTouchFragment) {
        this.fragment = skinTouchFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.resultShown = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.resultShown = false;
    }
}
