/*
 * Hides the logout button when its hide animation starts rather than when it ends. The end and
 * repeat callbacks are empty.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

class LogoutButtonHideListener implements android.view.animation.Animation.AnimationListener {
   final UserFragment fragment;

   LogoutButtonHideListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      fragment.infoLogoutButton.setVisibility(View.GONE);
   }
}
