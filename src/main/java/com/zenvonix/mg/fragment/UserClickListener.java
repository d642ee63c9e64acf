/*
 * Sends each click on the user screen to one fragment action: menu, logout, edit mode, the
 * settings toggle, the photo, gender and age pickers, save and cancel, and local or social login.
 * Any id not listed does nothing.
 */
package com.zenvonix.mg.fragment;

import android.view.View;

import com.zenvonix.mg.R;
import com.zenvonix.mg.selection.UserManager;

class UserClickListener implements View.OnClickListener {
    final UserFragment fragment;

    UserClickListener(UserFragment aUserFragment) {
        fragment = aUserFragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_bar_left_btn:
                fragment.activity.toggleMenu();
                return;

            // This button and user_logout_btn below both trigger the same logout.
            case R.id.user_info_logout_btn:
                fragment.logout();
                return;

            case R.id.user_info_edit_btn:
                fragment.showEditMode();
                return;

            case R.id.user_info_setting_btn:
                // infoButtonsShown decides the direction, so repeated taps alternate between
                // showing and hiding the edit buttons.
                if(fragment.infoButtonsShown) {
                    fragment.hideEditButtons();
                } else {
                    fragment.showEditButtons();
                }
                return;

            case R.id.user_edit_info_photo:
                fragment.showPhotoPicker();
                return;

            case R.id.user_edit_gender_text:
                fragment.showGenderPicker();
                return;

            case R.id.user_edit_age_text:
                fragment.showAgePicker();
                return;

            case R.id.user_logout_btn:
                fragment.logout();
                return;

            case R.id.user_info_cancel_btn:
                // Cancel refills the fields from the stored current user, which discards the
                // edits, then leaves edit mode and closes any open picker.
                fragment.updateUserInfo(UserManager.getInstance().getCurrentUser());
                fragment.hideEditMode();
                fragment.hidePickerLayout();
                return;

            case R.id.user_info_save_btn:
                // Save submits the fields and closes the picker. Edit mode stays open until the
                // success callback for the update leaves it.
                fragment.submitUserInfo();
                fragment.hidePickerLayout();
                return;

            case R.id.user_photo_imgs_btn:
                fragment.pickPhotoFromGallery();
                return;

            case R.id.user_photo_camera_btn:
                fragment.takePhoto();
                return;

            // The layout labels user_register_btn "Log in" and user_login_btn "Register", so each
            // button does what it shows.
            case R.id.user_register_btn:
                fragment.attemptLogin();
                return;

            case R.id.user_login_btn:
                fragment.attemptRegister();
                return;

            case R.id.loginSina:
                // Weibo login goes through loginWithSina with g.SINA, while QQ takes its own
                // startQQLogin path.
                fragment.loginWithSina(com.umeng.socialize.bean.g.SINA);
                return;

            case R.id.loginQQ:
                fragment.startQQLogin();
                return;
        }

    }
}
