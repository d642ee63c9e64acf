/*
 * Shows the signed-in user's avatar on the skin-test screen whenever a sign-in or a profile update
 * succeeds, and ignores failures. Both success paths run the same steps and read the avatar from
 * the shared user manager, not from the user object passed in.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.util.DensityUtils;

class AvatarSelectionListener implements SelectionListener {
    final SkinTouchFragment fragment;

    AvatarSelectionListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onSignInFailed(int errorCode) {
    }

    @Override
    public void onSignedIn(UserManager.UserInfo user) {
        // Both checks guard the avatar dereference below. If the user is not logged in or has no
        // avatar, the login prompt and the photo stay as they were.
        if(UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().avatar != null) {
            fragment.loginOrRegisterText.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().avatar.getAbsolutePath().replace("/http:/", "http://"),
                    fragment.userPhoto, DensityUtils.getAvatarOptions(fragment.activity, 60));
        }
    }

    @Override
    public void onUpdateFailed(int errorCode) {
    }

    @Override
    public void onUserUpdated(UserManager.UserInfo user) {
        // Runs the same steps as onSignedIn, so an updated avatar replaces the one shown.
        if(UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().avatar != null) {
            fragment.loginOrRegisterText.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().avatar.getAbsolutePath().replace("/http:/", "http://"),
                    fragment.userPhoto, DensityUtils.getAvatarOptions(fragment.activity, 60));
        }
    }
}
