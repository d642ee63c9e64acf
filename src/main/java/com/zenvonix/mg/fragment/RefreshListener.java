/*
 * Restarts the forum list refresh when an action finishes, on success or failure alike, passing
 * 3000L where the filter switch passes 300L.
 */
package com.zenvonix.mg.fragment;

import com.zenvonix.mg.callback.SimpleActionListener;

class RefreshListener implements SimpleActionListener {
   final BBSFragment fragment;

   RefreshListener(BBSFragment aBBSFragment) {
      fragment = aBBSFragment;
   }

   @Override
   public void onSuccess() {
      fragment.refreshView.startRefresh(true, 3000L);
   }

   @Override
   public void onFailure() {
      fragment.refreshView.startRefresh(true, 3000L);
   }
}
