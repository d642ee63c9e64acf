/*
 * Handles the forum title bar. The left button toggles the side menu, and the right button opens
 * the new-topic screen for signed-in users.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.fragment.second.BBSPostTopicActivity;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.view.ToastUtils;

class BBSClickListener implements View.OnClickListener {
    final BBSFragment fragment;

    BBSClickListener(BBSFragment aBBSFragment) {
        fragment = aBBSFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bbs_head_bar_left_btn:
                fragment.activity.toggleMenu();
                return;

            case R.id.bbs_head_bar_right_btn:
                if(!UserManager.getInstance().isLoggedIn()) {
                    ToastUtils.show(fragment.getActivity(), fragment.getActivity().getString(R.string.error_no_login));
                } else {
                    // The sender is set before start, so the new screen already holds the
                    // fragment's data callback when it opens. A guest gets a toast and no screen
                    // opens.
                    BBSPostTopicActivity.setSender(fragment.dataCallback);
                    BBSPostTopicActivity.start(fragment.getActivity());
                }
                return;
        }
    }
}
