/*
 * Makes the logout button visible when its show animation starts, so the animation plays on a view
 * that is already shown. The end and repeat callbacks are empty.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

class LogoutButtonShowListener implements android.view.animation.Animation.AnimationListener {
   final UserFragment fragment;

   LogoutButtonShowListener(UserFragment aUserFragment) {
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
      fragment.infoLogoutButton.setVisibility(View.VISIBLE);
   }
}
