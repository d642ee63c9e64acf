/*
 * Fills the fragment's gender field with the text of the wheel row that was picked, then closes
 * the picker, so a single pick both sets the value and dismisses the wheel.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.WheelSelectListener;
import com.zenvonix.mg.view.wheel.WheelView;

class GenderWheelListener implements WheelSelectListener {
   final UserFragment fragment;

   GenderWheelListener(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void onWheelSelected(WheelView wheelview, int i) {
      fragment.genderEdit.setText(fragment.genderAdapter.getItemText(i).toString());
      fragment.hidePickerLayout();
   }
}
