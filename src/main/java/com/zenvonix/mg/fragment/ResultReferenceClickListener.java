package com.zenvonix.mg.fragment;

import android.content.Intent;
import android.view.View;

import com.zenvonix.mg.fragment.second.ReferenceActivity;

/**
 * A tap on the shown result opens the reference page that explains the scores.
 */
class ResultReferenceClickListener implements View.OnClickListener {
    final SkinTouchFragment fragment;

    ResultReferenceClickListener(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.startActivity(new Intent(fragment.activity, ReferenceActivity.class));
    }
}
