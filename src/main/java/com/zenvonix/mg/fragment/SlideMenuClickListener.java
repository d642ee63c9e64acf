/*
 * Switches the main screen section from the left slide menu. A click on one of five menu items
 * asks the activity to show the matching section and moves the menu highlight to that item. The
 * fragment's selectedItem tracks the highlighted item and must be non-null before the first click.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;

class SlideMenuClickListener implements View.OnClickListener {
    final LeftSlideMenuFragment fragment;

    SlideMenuClickListener(LeftSlideMenuFragment leftSlideMenuFragment) {
        this.fragment = leftSlideMenuFragment;
    }

    @Override
    public void onClick(View view) {
        // The old item is deselected before the id is checked. For an unlisted id, the default
        // branch selects nothing and selectedItem keeps pointing at the old item.
        this.fragment.selectedItem.setSelected(false);
        switch (view.getId()) {
            case R.id.slide_menu_item_login:
                // Each case shows the section first, then highlights its item and stores it in
                // selectedItem so that the next click deselects it.
                this.fragment.activity.showSection(MainActivity.Section.Login, true);
                this.fragment.loginItem.setSelected(true);
                this.fragment.selectedItem = this.fragment.loginItem;
                return;
            case R.id.slide_menu_item_user:
                this.fragment.activity.showSection(MainActivity.Section.SkinTouch, true);
                this.fragment.userItem.setSelected(true);
                this.fragment.selectedItem = this.fragment.userItem;
                return;
            case R.id.slide_menu_item_analysis:
                this.fragment.activity.showSection(MainActivity.Section.Analysis, true);
                this.fragment.analysisItem.setSelected(true);
                this.fragment.selectedItem = this.fragment.analysisItem;
                return;
            case R.id.slide_menu_item_help:
                this.fragment.activity.showSection(MainActivity.Section.Help, true);
                this.fragment.helpItem.setSelected(true);
                this.fragment.selectedItem = this.fragment.helpItem;
                return;
            case R.id.slide_menu_item_about:
                this.fragment.activity.showSection(MainActivity.Section.About, true);
                this.fragment.aboutItem.setSelected(true);
                this.fragment.selectedItem = this.fragment.aboutItem;
                return;
            default:
                return;
        }
    }
}
