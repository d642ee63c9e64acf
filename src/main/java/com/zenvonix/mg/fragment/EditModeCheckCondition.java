package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.callback.CheckCondition;

class EditModeCheckCondition implements CheckCondition {
   final UserFragment fragment;

   EditModeCheckCondition(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public boolean check() {
      boolean proceed;
      // A visible loading layer is hidden and false returned. Otherwise true is
      // returned with no change.
      if(fragment.loadingLayout.getVisibility() == View.VISIBLE) {
         fragment.loadingLayout.setVisibility(View.GONE);
         proceed = false;
      } else {
         proceed = true;
      }
      return proceed;
   }
}
