/*
 * Toggles the host activity's slide menu from HelpFragment on any click, whatever view was tapped.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    final HelpFragment fragment;

    HelpCloseListener(HelpFragment helpFragment) {
        this.fragment = helpFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.toggleMenu();
    }
}
