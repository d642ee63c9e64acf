package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.CountListener;

class SlideMenuCallback implements CountListener {
    final LeftSlideMenuFragment fragment;

    SlideMenuCallback(LeftSlideMenuFragment leftSlideMenuFragment) {
        this.fragment = leftSlideMenuFragment;
    }

    /**
     * Error codes are ignored; only a reset reaches the fragment, through showLoggedOut.
     */
    @Override
    public void onSessionError(int errorCode) {
    }

    @Override
    public void onSignedOut() {
        this.fragment.showLoggedOut();
    }
}
