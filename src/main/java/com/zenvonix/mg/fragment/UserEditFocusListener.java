/*
 * Closes the picker whenever the watched view gains focus, so a text field and a wheel are never
 * open together. Losing focus changes nothing.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

class UserEditFocusListener implements View.OnFocusChangeListener {
   final UserFragment fragment;

   UserEditFocusListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         fragment.hidePickerLayout();
      }
   }
}
