/*
 * Runs the account screen. Credentials are checked here, then sign-in, sign-up, social sign-in,
 * profile saving and sign-out are handed to the shared UserManager while a loading layer covers
 * the screen. User and session listeners are registered on UserManager in onCreateView.
 * updateUserInfo fills the signed-in panel and hides the loading layer, and showSignupPanel resets
 * the form. Edit mode enables the fields and swaps logout for cancel and save. A bottom panel
 * slides up holding one of the gender wheel, the age wheel or the photo choice. A gallery or
 * camera photo is kept as tempAvatar until the next save, and leaving edit mode drops it.
 */
package com.zenvonix.mg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zenvonix.mg.R;
import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.entity.QQentity;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.util.AppHandler;
import com.zenvonix.mg.util.DensityUtils;
import com.zenvonix.mg.util.PhotoStorage;
import com.zenvonix.mg.view.ToastUtils;
import com.zenvonix.mg.view.wheel.WheelTextAdapter;
import com.zenvonix.mg.view.wheel.WheelView;

import java.io.File;
import java.io.InputStream;

/**
 * The user page. Signed out it shows the sign-up panel: e-mail and password to log in or
 * register, or sign-in through Weibo or QQ. Signed in it shows the profile (photo, name, gender,
 * age), which the edit mode changes with the pickers and saves to the server, and logout.
 */
public class UserFragment extends BaseFragment
{
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot; any
     * other code leaves the bitmap null.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Size of the age wheel: its entries run from "1" to "99", so wheel index i shows i + 1.
     */
    private static final int MAX_AGE = 99;

    /**
     * The signed-in profile panel and the signed-out sign-up panel; updateUserInfo and
     * showSignupPanel each make one visible and hide the other.
     */
    private View signinLayout;
    private View signupLayout;
    /**
     * Loading layer shown while a request to UserManager is pending; on the success path
     * updateUserInfo hides it again.
     */
    View loadingLayout;

    private EditText emailEdit;
    private EditText passwordEdit;
    private TextView registerErrorText;

    ImageView photoImage;
    private EditText nameEdit;
    TextView genderEdit;
    TextView ageEdit;
    TextView editErrorText;
    private View completeTip;
    private View logoutButton;
    private View cancelButton;
    private View saveButton;

    /** Edit and logout buttons shown by the setting button. */
    View editButton;
    View infoLogoutButton;
    /**
     * Whether the edit and logout buttons are out. It is set before their animations start, so a
     * tap during an animation already sees the new state.
     */
    boolean infoButtonsShown = false;

    /**
     * Bottom panel for the pickers; showPicker leaves only one of its three children visible
     * before sliding it up.
     */
    View pickerLayout;
    private WheelView genderPicker;
    private WheelView agePicker;
    private View photoPickLayout;
    WheelTextAdapter genderAdapter;
    WheelTextAdapter ageAdapter;

    /** A photo picked in edit mode and not saved yet, or null. */
    private File tempAvatar;

    /** QQ sign-in: the login result (openid, token) and the user-info request. */
    QQentity qqReturnEntity;
    UserInfo qqUserInfo;
    /**
     * QQ client used both by startQQLogin and, once logged in, by the user-info request in
     * QQLoginListener.
     */
    private Tencent tencent = new Tencent();

    /**
     * Social sign-in service: doOauthVerify reports to authListener, and getPlatformInfo reports
     * to the Weibo or QQ data listener of the call.
     */
    private UMSocialService socialService = new UMSocialService();
    private SocializeListeners.UMAuthListener authListener = new ShareAuthListener(this);

    /**
     * Messages for this screen go through UserMessageHandler; showEditMode posts its task through
     * this handler.
     */
    private AppHandler handler = new AppHandler(new UserMessageHandler(this));

    private View.OnClickListener clickListener = new UserClickListener(this);

    private SelectionListener userListener = new UserInfoSelectionListener(this);

    private CountListener sessionListener = new UserCountListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent view, so no container layout parameters are applied to the
        // root.
        View contentView = inflater.inflate(R.layout.fragment_user_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        bindViews(contentView);

        // Starts outside edit mode: fields disabled, cancel and save hidden, no picked photo and
        // the picker panel closed, whichever panel shows next.
        hideEditMode();
        // A signed-in user sees the profile at once; otherwise the sign-up form opens with the
        // saved e-mail.
        if (UserManager.getInstance().isLoggedIn())
        {
            updateUserInfo(UserManager.getInstance().getCurrentUser());
        }
        else
        {
            showSignupPanel();
        }

        // Both listeners are removed again in onDestroy.
        UserManager.getInstance().addUserListener(userListener);
        UserManager.getInstance().addSessionListener(sessionListener);
        // The records database keeps the context of its first use. Registration and social
        // sign-in give UserManager no activity, so the records they download and the logout reach
        // it with none: it gets this screen's first.
        UserDataDao.getInstance(activity);

        return contentView;
    }

    private void bindViews(View contentView)
    {
        ((TextView) contentView.findViewById(R.id.title_bar_center_view)).setText(R.string.slide_menu_user);
        // The title bar's right button has no role on this screen.
        contentView.findViewById(R.id.title_bar_right_btn).setVisibility(View.GONE);

        signinLayout = contentView.findViewById(R.id.user_signin_ly);
        signupLayout = contentView.findViewById(R.id.user_signup_ly);
        loadingLayout = contentView.findViewById(R.id.common_loading_ly);

        emailEdit = (EditText) contentView.findViewById(R.id.user_register_name_text);
        passwordEdit = (EditText) contentView.findViewById(R.id.user_register_pwd_text);
        registerErrorText = (TextView) contentView.findViewById(R.id.user_login_register_error_texts);

        photoImage = (ImageView) contentView.findViewById(R.id.user_edit_info_photo);
        nameEdit = (EditText) contentView.findViewById(R.id.user_edit_name_text);
        genderEdit = (TextView) contentView.findViewById(R.id.user_edit_gender_text);
        ageEdit = (TextView) contentView.findViewById(R.id.user_edit_age_text);
        editErrorText = (TextView) contentView.findViewById(R.id.user_edit_info_error_text);
        completeTip = contentView.findViewById(R.id.user_info_complete_tip);
        logoutButton = contentView.findViewById(R.id.user_logout_btn);
        cancelButton = contentView.findViewById(R.id.user_info_cancel_btn);
        saveButton = contentView.findViewById(R.id.user_info_save_btn);
        editButton = contentView.findViewById(R.id.user_info_edit_btn);
        infoLogoutButton = contentView.findViewById(R.id.user_info_logout_btn);

        pickerLayout = contentView.findViewById(R.id.user_edit_info_pick_ly);
        genderPicker = (WheelView) contentView.findViewById(R.id.user_gender_picker);
        agePicker = (WheelView) contentView.findViewById(R.id.user_age_picker);
        photoPickLayout = contentView.findViewById(R.id.user_edit_photo_pick_ly);

        // Gender wheel index 0 is the male label and index 1 the female one.
        genderAdapter = new WheelTextAdapter(activity, new CharSequence[] {
                getResString(R.string.user_info_gender_male), getResString(R.string.user_info_gender_female)},
                R.layout.fragment_user_info_picker_holo_layout, R.id.user_info_choose);
        // Builds the age texts: i = 0 gives "1" and i = 98 gives "99".
        CharSequence[] ages = new CharSequence[MAX_AGE];
        for (int i = 0; i < MAX_AGE; i++)
        {
            ages[i] = String.valueOf(i + 1);
        }
        ageAdapter = new WheelTextAdapter(activity, ages, R.layout.fragment_user_info_picker_holo_layout,
                R.id.user_info_choose);
        genderPicker.setAdapter(genderAdapter);
        agePicker.setAdapter(ageAdapter);
        genderPicker.setSelectListener(new GenderWheelListener(this));
        agePicker.setSelectListener(new AgeWheelListener(this));

        // Every id here must exist in fragment_user_main, or findViewById returns null and
        // setOnClickListener throws; all of them share the one clickListener.
        int[] clickIds = {R.id.title_bar_left_btn, R.id.user_info_logout_btn, R.id.user_info_edit_btn,
                R.id.user_info_setting_btn, R.id.user_edit_info_photo, R.id.user_edit_gender_text,
                R.id.user_edit_age_text, R.id.user_logout_btn, R.id.user_info_cancel_btn, R.id.user_info_save_btn,
                R.id.user_photo_imgs_btn, R.id.user_photo_camera_btn, R.id.user_register_btn, R.id.user_login_btn,
                R.id.loginSina, R.id.loginQQ};
        for (int id : clickIds)
        {
            contentView.findViewById(id).setOnClickListener(clickListener);
        }
        // Focus changes of the name field go to UserEditFocusListener.
        nameEdit.setOnFocusChangeListener(new UserEditFocusListener(this));
    }

    /**
     * An empty e-mail or password, or an e-mail that is no address, shows the input error;
     * nothing is sent then.
     */
    private boolean checkAccountInput(String email, String password)
    {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            registerErrorText.setText(R.string.user_login_register_error_input);
            registerErrorText.setVisibility(View.VISIBLE);
            return false;
        }
        // A valid input also clears an error left over from the last attempt.
        registerErrorText.setVisibility(View.GONE);
        return true;
    }

    void attemptLogin()
    {
        // The e-mail is trimmed but the password is not, so spaces in a password count.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (checkAccountInput(email, password))
        {
            // Nothing in this method hides the loading layer again; it stays until a later call
            // such as updateUserInfo.
            showLoading();
            // Sign-in hands UserManager the activity; sign-up below does not.
            UserManager.getInstance().signInFromActivity(activity, email, password);
        }
    }

    void attemptRegister()
    {
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (checkAccountInput(email, password))
        {
            showLoading();
            UserManager.getInstance().signUp(email, password);
        }
    }

    /**
     * Asks the platform to authorise the app; ShareAuthListener then fetches the user's info.
     */
    void loginWithSina(g platform)
    {
        socialService.doOauthVerify(activity, platform, authListener);
    }

    /**
     * Fetches the authorised Weibo user's info; WeiboDataListener signs in with it.
     */
    void loginWithWeibo(g platform)
    {
        socialService.getPlatformInfo(activity, platform, new WeiboDataListener(this));
    }

    /**
     * Fetches the authorised QQ user's info; QqDataListener signs in with it.
     */
    void loginWithQQ(g platform)
    {
        socialService.getPlatformInfo(activity, platform, new QqDataListener(this));
    }

    /**
     * Signs in to QQ; QQLoginListener then fetches the user info for QQLoginCallback.
     */
    void startQQLogin()
    {
        // No loading layer is shown here, and QQLoginListener's onError and onCancel do nothing,
        // so a failed or dropped QQ login leaves the form as it was.
        tencent.login(activity, new QQLoginListener());
    }

    void logout()
    {
        showLoading();
        UserManager.getInstance().signOut();
    }

    /**
     * Sends the edited profile, with the picked photo if there is one. An empty name shows the
     * input error instead.
     */
    void submitUserInfo()
    {
        // Only the name is checked; gender and age come from the wheels or the loaded profile.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {
            editErrorText.setText(R.string.user_info_edit_error_input);
            editErrorText.setVisibility(View.VISIBLE);
            return;
        }
        // A blank age is sent as 0, which updateUserInfo shows as blank again; "25" is sent as 25.
        String age = ageEdit.getText().toString();
        editErrorText.setVisibility(View.GONE);
        showLoading();
        // tempAvatar is null unless a photo was picked since edit mode began, because hideEditMode
        // and updateUserInfo clear it.
        UserManager.getInstance().updateProfile(name, genderEdit.getText().toString(),
                TextUtils.isEmpty(age) ? 0 : Integer.parseInt(age), tempAvatar);
    }

    /**
     * Shows the user's profile on the signed-in panel. The photo is shown again unless it is the
     * picked photo just saved.
     */
    void updateUserInfo(UserManager.UserInfo user)
    {
        signupLayout.setVisibility(View.GONE);
        signinLayout.setVisibility(View.VISIBLE);
        nameEdit.setText(user.username);
        // Calling equalsIgnoreCase on the constant copes with a null gender: "m" or "M" gives
        // male, "f" or "F" female, anything else, null included, the unknown label.
        if ("M".equalsIgnoreCase(user.gender))
        {
            genderEdit.setText(R.string.user_info_gender_male);
        }
        else if ("F".equalsIgnoreCase(user.gender))
        {
            genderEdit.setText(R.string.user_info_gender_female);
        }
        else
        {
            genderEdit.setText(R.string.user_info_gender_unkonw);
        }
        // Null and 0 both show as blank, matching the 0 that submitUserInfo sends for a blank age.
        ageEdit.setText(user.age == null || user.age == 0 ? "" : String.valueOf(user.age));
        // The tip asking to complete the profile shows while UserManager reports it incomplete.
        completeTip.setVisibility(UserManager.getInstance().isProfileComplete() ? View.GONE : View.VISIBLE);
        // Compares references: when the saved avatar is the very tempAvatar object, the picked
        // bitmap already in photoImage stays and nothing reloads. Any other avatar drops the
        // pending photo and reloads the picture.
        if (user.avatar != tempAvatar)
        {
            tempAvatar = null;
            // The default picture shows first and is all that shows when the user has no avatar.
            photoImage.setImageResource(R.drawable.slide_menu_item_login_user_photo);
            if (user.avatar != null)
            {
                ImageLoader.getInstance().displayImage(user.avatar.getAbsolutePath().replace("/http:/", "http://"), photoImage,
                        DensityUtils.getAvatarOptions(activity, 84));
            }
        }
        hideLoading();
    }

    void showSignupPanel()
    {
        signinLayout.setVisibility(View.GONE);
        signupLayout.setVisibility(View.VISIBLE);
        // The form refills with the e-mail UserManager kept and an empty password, and any old
        // error disappears.
        emailEdit.setText(UserManager.getInstance().getSavedEmail());
        passwordEdit.setText("");
        registerErrorText.setVisibility(View.GONE);
        // Resets the setting buttons so they start hidden at the next sign-in.
        infoButtonsShown = false;
        editButton.setVisibility(View.GONE);
        infoLogoutButton.setVisibility(View.GONE);
    }

    void showEditMode()
    {
        setEditable(true);
        if (infoButtonsShown)
        {
            // Posted through the handler rather than called directly.
            handler.post(new HideButtonsTask(this));
        }
    }

    void hideEditMode()
    {
        setEditable(false);
        // Dropping the picked photo here means a cancelled edit never sends it with a later save.
        tempAvatar = null;
        hidePickerLayout();
    }

    private void setEditable(boolean editable)
    {
        nameEdit.setEnabled(editable);
        genderEdit.setEnabled(editable);
        ageEdit.setEnabled(editable);
        photoImage.setEnabled(editable);
        // Entering or leaving edit mode also clears the name error.
        editErrorText.setVisibility(View.GONE);
        // Edit mode swaps the logout button for cancel and save; leaving it swaps them back.
        logoutButton.setVisibility(editable ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    void showEditButtons()
    {
        infoButtonsShown = true;
        animate(editButton, R.anim.user_info_edit_btn_translate0_animation, new EditButtonShowListener(this));
        animate(infoLogoutButton, R.anim.user_info_logout_btn_translate0_animation,
                new LogoutButtonShowListener(this));
    }

    void hideEditButtons()
    {
        infoButtonsShown = false;
        animate(editButton, R.anim.user_info_edit_btn_translate1_animation, new EditButtonHideListener(this));
        animate(infoLogoutButton, R.anim.user_info_logout_btn_translate1_animation,
                new LogoutButtonHideListener(this));
    }

    private void animate(View view, int animRes, Animation.AnimationListener listener)
    {
        // A fresh Animation is loaded on each call, so the two buttons never share one object or
        // listener.
        Animation animation = AnimationUtils.loadAnimation(activity, animRes);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    void showGenderPicker()
    {
        showPicker(genderPicker);
    }

    void showAgePicker()
    {
        showPicker(agePicker);
    }

    void showPhotoPicker()
    {
        showPicker(photoPickLayout);
    }

    /**
     * Slides the picker panel up with only the given picker in it.
     */
    private void showPicker(View picker)
    {
        // Only the requested view stays visible inside the panel; the other two are gone.
        genderPicker.setVisibility(picker == genderPicker ? View.VISIBLE : View.GONE);
        agePicker.setVisibility(picker == agePicker ? View.VISIBLE : View.GONE);
        photoPickLayout.setVisibility(picker == photoPickLayout ? View.VISIBLE : View.GONE);
        // Moves from one full own height below its place up to it, so the panel rises from under
        // the bottom edge, over 300 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new PickerShowListener(this));
        pickerLayout.startAnimation(animation);
    }

    void hidePickerLayout()
    {
        // Cancels any slide-up still running before the panel is hidden.
        pickerLayout.clearAnimation();
        pickerLayout.setVisibility(View.GONE);
    }

    void pickPhotoFromGallery()
    {
        // The panel closes before the gallery opens, so it is not still open on return.
        hidePickerLayout();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The camera answers with the photo as a bitmap in the extra "data".
     */
    void takePhoto()
    {
        hidePickerLayout();
        // No output file is given, so the camera returns only a small bitmap in the result.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Shows the picked or taken photo and keeps it as the temporary avatar until it is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves the shown photo and tempAvatar as they were.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null)
        {
            try
            {
                // Decoded from the returned content address; any failure is printed and bitmap
                // stays null, so nothing changes.
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null)
        {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // Written under the current user's id and kept in tempAvatar, so submitUserInfo sends it
        // with the profile.
        if (bitmap != null)
        {
            tempAvatar = PhotoStorage.saveTempAvatar(bitmap, UserManager.getInstance().getUserId());
            photoImage.setImageBitmap(bitmap);
        }
    }

    void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    void hideLoading()
    {
        loadingLayout.setVisibility(View.GONE);
    }

    void toast(String text)
    {
        ToastUtils.show(activity, text);
    }

    /**
     * Text of an error code of the user requests: 10002 taken e-mail or wrong password, 10003
     * unknown e-mail, 10004 refused update, 10005 refused sign-out, else the server error.
     */
    String getErrorMessage(int code)
    {
        // Any code not listed, 0 included, falls back to the server error text.
        switch (code)
        {
            case 10002:
                return getResString(R.string.error_signup_duplicate);
            case 10003:
                return getResString(R.string.error_signin_exception);
            case 10004:
                return getResString(R.string.error_update_exception);
            case 10005:
                return getResString(R.string.error_signout_exception);
            default:
                return getResString(R.string.error_server_exception);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
        // A back press first closes the loading layer.
        activity.setStatusListener(new EditModeCheckCondition(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
        // The back-press check is removed while the screen is paused, so this screen does not
        // judge back presses meant for another.
        activity.clearStatusListener();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistered so UserManager no longer holds listeners built around this destroyed
        // fragment.
        UserManager.getInstance().removeUserListener(userListener);
        UserManager.getInstance().removeSessionListener(sessionListener);
    }

    /**
     * QQ login reply: keeps the openid and token, then asks for the user info, which
     * QQLoginCallback turns into the sign-in.
     */
    class QQLoginListener implements IUiListener
    {
        final UserFragment fragment = UserFragment.this;

        @Override
        public void onComplete(Object response)
        {
            // The login reply is parsed as JSON by Gson into a QQentity holding the openid and
            // token.
            qqReturnEntity = new Gson().fromJson(response.toString(), QQentity.class);
            // The user-info request is built on the same tencent instance that just logged in.
            qqUserInfo = new UserInfo(activity, tencent);
            qqUserInfo.getUserInfo(new QQLoginCallback(this));
        }

        /**
         * A QQ error or cancel does nothing, and no loading layer was shown that would need
         * hiding.
         */
        @Override
        public void onError(UiError error)
        {
        }

        @Override
        public void onCancel()
        {
        }
    }
}
