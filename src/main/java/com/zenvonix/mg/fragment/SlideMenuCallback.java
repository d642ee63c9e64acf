package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.CountListener;

class SlideMenuCallback implements CountListener {
    final LeftSlideMenuFragment fragment;

    SlideMenuCallback(LeftSlideMenuFragment leftSlideMenuFragment) {
        this.fragment = leftSlideMenuFragment;
    }

    /**
     * Message count changes are ignored; only a reset reaches the fragment, through showLoggedOut.
     */
    @Override
    public void onCountChanged(int messages) {
    }

    @Override
    public void onReset() {
        this.fragment.showLoggedOut();
    }
}
