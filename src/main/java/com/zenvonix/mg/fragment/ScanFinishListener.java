package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.SimpleListener;
import com.zenvonix.mg.selection.UserManager;

/**
 * Runs when a scan completes. It clears the scan flag, hides the mask and resets its background,
 * then prompts guests to log in: the hint comes in a second later (hintlogin_in's start offset),
 * so the UI thread is never held.
 */
class ScanFinishListener implements SimpleListener {
    final SkinTouchFragment fragment;

    ScanFinishListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onAction() {
        fragment.scanFinished = false;
        fragment.maskView.setVisibility(View.GONE);
        fragment.maskView.setBackgroundColor(fragment.activity.getResources().getColor(R.color.white_alpha2));
        // The hint animations are created only for guests. For logged-in users, hintInAnimation
        // and hintOutAnimation keep whatever they held before.
        if(!UserManager.getInstance().isLoggedIn()){
            fragment.hintLoginText.setVisibility(View.VISIBLE);
            fragment.hintInAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.hintlogin_in);
            fragment.hintOutAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.hintlogin_out);
            fragment.hintLoginText.startAnimation(fragment.hintInAnimation);
            fragment.hintInAnimation.setAnimationListener(new HintLoginInListener(this));
            fragment.hintOutAnimation.setAnimationListener(new HintLoginOutListener(this));
        }
    }
}
