/*
 * Handles session errors and sign-out for the user screen. Both clear the loading layer and leave
 * edit mode; an error also shows its mapped message, and sign-out shows the signup panel.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.view.ToastUtils;

class UserCountListener implements CountListener {
   final UserFragment fragment;

   UserCountListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onSessionError(int errorCode) {
      ToastUtils.show(fragment.activity, fragment.getErrorMessage(errorCode));
      fragment.hideLoading();
      fragment.hideEditMode();
   }

   @Override
   public void onSignedOut() {
      fragment.showSignupPanel();
      fragment.hideLoading();
      fragment.hideEditMode();
   }
}
