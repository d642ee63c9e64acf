/*
 * Fills the fragment's age field with the text of the wheel row that was picked, then closes the
 * picker, so a single pick both sets the value and dismisses the wheel.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.WheelSelectListener;
import com.zenvonix.mg.view.wheel.WheelView;

class AgeWheelListener implements WheelSelectListener {
   final UserFragment fragment;

   AgeWheelListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onWheelSelected(WheelView wheelview, int i) {
      fragment.ageEdit.setText(fragment.ageAdapter.getItemText(i).toString());
      fragment.hidePickerLayout();
   }
}
