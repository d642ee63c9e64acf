/*
 * Keeps the user screen in step with sign-in and profile updates. Failures show the mapped error
 * and hide the loading layer, while successes refill the fields and reload the avatar with the
 * value 84.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.util.DensityUtils;
import com.zenvonix.mg.util.LogUtils;

class UserInfoSelectionListener implements SelectionListener {
   final UserFragment fragment;

   UserInfoSelectionListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onSignInFailed(int errorCode) {
      fragment.toast(fragment.getErrorMessage(errorCode));
      fragment.hideLoading();
   }

   @Override
   public void onSignedIn(UserManager.UserInfo user) {
      // A successful sign-in shows the loading layer rather than hiding it, and this method does
      // not hide it afterwards.
      fragment.showLoading();
      fragment.updateUserInfo(user);
      if(UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().avatar != null) {
         ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().avatar.getAbsolutePath().replace("/http:/", "http://"),
               fragment.photoImage, DensityUtils.getAvatarOptions(fragment.activity, 84));
      }
   }

   @Override
   public void onUpdateFailed(int errorCode) {
      // An update error appears inline in the edit form and edit mode stays open, whereas a
      // sign-in error is shown as a toast.
      fragment.editErrorText.setVisibility(View.VISIBLE);
      fragment.editErrorText.setText(fragment.getErrorMessage(errorCode));
      fragment.hideLoading();
   }

   @Override
   public void onUserUpdated(UserManager.UserInfo user) {
      LogUtils.d("11111", "in fragment update ok");
      fragment.updateUserInfo(user);
      LogUtils.d("11111", "in fragment update ok 02");
      // Edit mode ends only after a successful update, which is why save leaves it open.
      fragment.hideEditMode();
      if(UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getCurrentUser().avatar != null) {
         ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().avatar.getAbsolutePath().replace("/http:/", "http://"),
               fragment.photoImage, DensityUtils.getAvatarOptions(fragment.activity, 84));
      }
   }
}
