/*
 * Toggles the side menu from the analysis title bar, whatever view was clicked.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final AnalysisFragment fragment;

    TitleBackListener(AnalysisFragment aAnalysisFragment) {
        fragment = aAnalysisFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.toggleMenu();
    }
}
