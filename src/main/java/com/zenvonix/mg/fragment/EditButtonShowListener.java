/*
 * Makes the edit button visible when its show animation starts, so the animation plays on a view
 * that is already shown. The end and repeat callbacks are empty.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

class EditButtonShowListener implements android.view.animation.Animation.AnimationListener {
   final UserFragment fragment;

   EditButtonShowListener(UserFragment aUserFragment) {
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
      fragment.editButton.setVisibility(View.VISIBLE);
   }
}
