/*
 * Makes the picker layout visible when its show animation starts, so the wheels appear while they
 * slide in. The end and repeat callbacks are empty.
 */
package com.zenvonix.mg.fragment;

import android.view.View;
import android.view.animation.Animation;

class PickerShowListener implements android.view.animation.Animation.AnimationListener {
   final UserFragment fragment;

   PickerShowListener(UserFragment aUserFragment) {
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
      fragment.pickerLayout.setVisibility(View.VISIBLE);
   }
}
