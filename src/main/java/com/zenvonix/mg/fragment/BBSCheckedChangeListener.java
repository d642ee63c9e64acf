/*
 * Switches the forum list between all topics and the user's own topics, then restarts the refresh
 * so the list reloads with the new filter.
 */
package com.zenvonix.mg.fragment;

import android.widget.RadioGroup;

import com.zenvonix.mg.R;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.view.ToastUtils;

class BBSCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final BBSFragment fragment;

    BBSCheckedChangeListener(BBSFragment aBBSFragment) {
        fragment = aBBSFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        switch (i){
            case R.id.bbs_head_bar_all_btn:
                fragment.showAll = true;
                fragment.refreshView.startRefresh(true, 300L);
                return;
            case R.id.bbs_head_bar_own_btn:
               // A guest gets a not-logged-in toast instead. showAll keeps its old value and no
               // refresh starts, so the list keeps the filter it had.
               if(!UserManager.getInstance().isLoggedIn()) {
                   ToastUtils.show(fragment.getActivity(), fragment.getActivity().getString(R.string.error_no_login));
               } else {
                   fragment.showAll = false;
                   fragment.refreshView.startRefresh(true, 300L);
               }
                return;
        }
    }
}
