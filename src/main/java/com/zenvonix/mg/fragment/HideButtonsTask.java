/*
 * Wraps the fragment's hideEditButtons call in a Runnable so it can be scheduled and run later.
 */
package com.zenvonix.mg.fragment;

class HideButtonsTask implements Runnable {
   final UserFragment fragment;

   HideButtonsTask(UserFragment aUserFragment) {
      fragment = aUserFragment;
   }

   @Override
   public void run() {
      fragment.hideEditButtons();
   }
}
