/*
 * Drives SkinTouchFragment around a fade animation. When the fade starts, the mask is shown and
 * any previous result is cleared. About 150 ms after it ends, a SkinTouchDelayedTask shows and
 * stores the new score.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.zenvonix.mg.R;

class SkinTouchFadeListener implements Animation.AnimationListener {
    final SkinTouchFragment fragment;

    SkinTouchFadeListener(SkinTouchFragment skinTouchFragment) {
        this.fragment = skinTouchFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // At fade start the mask is made transparent and visible. An old result is
        // reset only when one exists.
        this.fragment.maskView.setBackgroundColor(this.fragment.activity.getResources().getColor(R.color.transparent));
        this.fragment.maskView.setVisibility(View.VISIBLE);
        if (this.fragment.hasResult) {
            this.fragment.resetResult();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The task runs on the fragment handler's thread after the delay rather than inside
        // onAnimationEnd, and it reaches the fragment through this listener's field.
        this.fragment.handler.postDelayed(new SkinTouchDelayedTask(this), 150);
    }
}
