/*
 * Builds the left slide menu: five clickable items that share one click listener, with the user
 * item selected at first, and a header showing the signed-in user's name and avatar. On creation
 * it fills the header if UserManager reports a login, then registers a user listener and a session
 * listener with UserManager; onDestroy removes both.
 */
package com.zenvonix.mg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.util.DensityUtils;

public class LeftSlideMenuFragment extends BaseFragment
{
    View loginItem;
    View userItem;
    View analysisItem;
    View helpItem;
    View aboutItem;

    /**
     * The menu item currently highlighted; it starts as userItem.
     */
    View selectedItem;

    private ImageView userPhoto;
    private TextView userName;

    /**
     * A single listener handles clicks on all five items.
     */
    private View.OnClickListener clickListener = new SlideMenuClickListener(this);

    private SelectionListener userListener = new SlideMenuStateListener(this);

    private CountListener loginListener = new SlideMenuCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.fragment_left_menu_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        loginItem = contentView.findViewById(R.id.slide_menu_item_login);
        userItem = contentView.findViewById(R.id.slide_menu_item_user);
        analysisItem = contentView.findViewById(R.id.slide_menu_item_analysis);
        helpItem = contentView.findViewById(R.id.slide_menu_item_help);
        aboutItem = contentView.findViewById(R.id.slide_menu_item_about);

        loginItem.setOnClickListener(clickListener);
        userItem.setOnClickListener(clickListener);
        analysisItem.setOnClickListener(clickListener);
        helpItem.setOnClickListener(clickListener);
        aboutItem.setOnClickListener(clickListener);

        userItem.setSelected(true);
        selectedItem = userItem;
        userPhoto = (ImageView) contentView.findViewById(R.id.slide_menu_item_login_user_photo);
        userName = (TextView) contentView.findViewById(R.id.slide_menu_item_login_user_name);
        // When nobody is logged in, the header keeps the layout's default name and photo.
        if (UserManager.getInstance().isLoggedIn())
        {
            showUserInfo(UserManager.getInstance().getCurrentUser());
        }

        // Registered here in onCreateView, but removed only in onDestroy.
        UserManager.getInstance().addUserListener(userListener);
        UserManager.getInstance().addSessionListener(loginListener);

        return contentView;
    }

    void showUserInfo(UserManager.UserInfo currentUser)
    {
        // TextUtils.isEmpty treats null and "" alike, so either one shows "NoName".
        userName.setText(TextUtils.isEmpty(currentUser.username) ? "NoName" : currentUser.username);
        // The avatar is read from UserManager's current user, not from the currentUser argument,
        // and only when someone is logged in and an avatar is set.
        if (UserManager.getInstance().isLoggedIn() && (UserManager.getInstance().getCurrentUser().avatar != null))
        {
            // The avatar URL is held as a File, whose path collapses the "//" after the scheme.
            ImageLoader.getInstance().displayImage(UserManager.getInstance().getCurrentUser().avatar.getAbsolutePath().replace("/http:/", "http://"), userPhoto,
                    DensityUtils.getAvatarOptions(getHostContext(), 43));
        }
    }

    void showLoggedOut()
    {
        // Resets the header to the login prompt and the default photo.
        userName.setText(getResString(R.string.slide_meun_login));
        userPhoto.setImageDrawable(getResDrawable(R.drawable.slide_menu_item_login_user_photo));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two add calls made in onCreateView.
        UserManager.getInstance().removeUserListener(userListener);
        UserManager.getInstance().removeSessionListener(loginListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
    }
}
