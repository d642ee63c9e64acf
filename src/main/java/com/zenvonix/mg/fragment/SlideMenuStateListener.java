package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.selection.UserManager;

class SlideMenuStateListener implements SelectionListener {
    final LeftSlideMenuFragment fragment;

    SlideMenuStateListener(LeftSlideMenuFragment leftSlideMenuFragment) {
        this.fragment = leftSlideMenuFragment;
    }

    @Override
    public void onUpdateFailed(int errorCode) {
    }

    /**
     * Selecting and deselecting both refresh the login display with the given user. The error-code
     * callbacks do nothing.
     */
    @Override
    public void onUserUpdated(UserManager.UserInfo user) {
        this.fragment.showUserInfo(user);
    }

    @Override
    public void onSignInFailed(int errorCode) {
    }

    @Override
    public void onSignedIn(UserManager.UserInfo user) {
        this.fragment.showUserInfo(user);
    }
}
