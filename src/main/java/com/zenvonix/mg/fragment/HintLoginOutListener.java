/*
 * The second half of the login hint: HintLoginInListener starts the out animation, and when it
 * ends this listener hides the hint text through the scan listener's fragment.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the login hint has gone out, hides its text.
 */
class HintLoginOutListener implements Animation.AnimationListener {
    final ScanFinishListener scanListener;

    HintLoginOutListener(ScanFinishListener aScanFinishListener) {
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
        // GONE rather than INVISIBLE, so the hint takes no layout space.
        scanListener.fragment.hintLoginText.setVisibility(View.GONE);
    }
}
