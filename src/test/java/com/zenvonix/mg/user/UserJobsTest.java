/*
 * Drives the user page of MainActivity under Robolectric by typing into fields, clicking views and
 * reading what they show. Each test starts from TestSupport.reset() with external storage mounted,
 * a server started by TestSupport.startServer(), and the page opened from the slide menu. Clicks
 * go through tap, which idles the main looper, but server replies arrive later, so every check on
 * their outcome polls through TestSupport.waitFor. UserManager, MeasureFileStore, UserDataDao and
 * the preferences are shared singletons, and a restart is mimicked by TestSupport.reset(),
 * InitApplication.onCreate() and a fresh activity.
 */
package com.zenvonix.mg.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.UMSocialService;
import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;
import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user page's jobs as a user does them: typing into the fields and tapping the buttons of
 * the page opened from the menu, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    private StubServer server;
    /**
     * Replaced on every openUserPage call, so after a mimicked restart the helpers find views in
     * the new activity rather than the old one.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Set before the activity is built, so anything the app checks about storage while
        // starting already sees it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestSupport.startServer();
        openUserPage();
    }

    @After
    public void tearDown() {
        server.stop();
        // Social accounts are static, so each is set back to null here; otherwise a later test
        // tapping a social sign-in would reuse this test's account.
        UMSocialService.setAccount(g.SINA, null);
        Tencent.setAccount(null, null, null);
    }

    @Test
    public void registerChecksInputAndRefusesTakenEmail() {
        // An address without "@" is refused on the device: the input error text is shown and the
        // loading layer never appears, so no request went out.
        enter("no-address", "pw");
        tap(R.id.user_login_btn);
        assertEquals(str(R.string.user_login_register_error_input), text(R.id.user_login_register_error_texts));
        assertFalse(shown(R.id.common_loading_ly));
        // Empty fields are refused in the same way, again without the loading layer.
        enter("", "");
        tap(R.id.user_login_btn);
        assertFalse(shown(R.id.common_loading_ly));

        // register clicks user_login_btn, so that button creates the account and leaves it signed
        // in on the signed-in layout.
        register("ann@example.com");
        assertTrue(shown(R.id.user_signin_ly));
        logout();
        // A second registration with a taken address ends in the duplicate toast and leaves nobody
        // signed in.
        enter("ann@example.com", "other");
        tap(R.id.user_login_btn);
        waitToast(str(R.string.error_signup_duplicate));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void loginShowsErrorsThenUserAndSurvivesRestart() throws Exception {
        register("bob@example.com");
        logout();
        // Sign-in goes through user_register_btn; a wrong password shows error_signup_duplicate,
        // while an unknown address shows error_signin_exception.
        enter("bob@example.com", "wrong");
        tap(R.id.user_register_btn);
        waitToast(str(R.string.error_signup_duplicate));
        enter("nobody@example.com", "secret");
        tap(R.id.user_register_btn);
        waitToast(str(R.string.error_signin_exception));

        enter("bob@example.com", "secret");
        // performClick without idling the looper, unlike tap, so the request is still pending and
        // the loading layer still visible when Back is pressed.
        main.findViewById(R.id.user_register_btn).performClick();
        // Back while the request is out closes the loading layer and leaves the menu alone.
        assertTrue(shown(R.id.common_loading_ly));
        // The menu state is recorded first so the check after Back proves that Back closed only
        // the loading layer and did not toggle the menu.
        boolean menuHidden = main.getSlideMenu().isMenuHidden();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(R.id.common_loading_ly));
        assertEquals(menuHidden, main.getSlideMenu().isMenuHidden());
        // Closing the loading layer does not cancel the sign-in; the reply still signs the user
        // in.
        waitSignedIn(true);
        // The account was registered with an email address only, so the menu shows "NoName" as its
        // name.
        assertEquals("NoName", text(R.id.slide_menu_item_login_user_name));
        tap(R.id.slide_menu_item_user);
        assertFalse(shown(R.id.loginOrRegister));

        // Mimicked restart: onCreate must restore the session from saved data, because the new
        // activity opens straight onto the signed-in layout.
        TestSupport.reset();
        InitApplication.getInstance().onCreate();
        openUserPage();
        assertTrue(shown(R.id.user_signin_ly));
        assertEquals("bob@example.com", UserManager.getInstance().getCurrentUser().email);
    }

    @Test
    public void socialSignInThroughWeiboAndQQ() throws Exception {
        // Gender "0" in this account map must show the female label (checked below), and
        // screen_name becomes the shown name.
        Map<String, Object> weibo = new HashMap<String, Object>();
        weibo.put("uid", "w-1");
        weibo.put("screen_name", "Wei");
        weibo.put("gender", "0");
        weibo.put("access_token", "wt");
        UMSocialService.setAccount(g.SINA, weibo);
        tap(R.id.loginSina);
        waitSignedIn(true);
        assertEquals("Wei", text(R.id.user_edit_name_text));
        assertEquals(str(R.string.user_info_gender_female), text(R.id.user_edit_gender_text));
        logout();

        // The QQ profile gives nickname and gender; this gender value must show the male label.
        Tencent.setAccount("q-1", "qt", new JSONObject().put("nickname", "Qi").put("gender", "\u7537"));
        tap(R.id.loginQQ);
        waitSignedIn(true);
        assertEquals("Qi", text(R.id.user_edit_name_text));
        assertEquals(str(R.string.user_info_gender_male), text(R.id.user_edit_gender_text));
        logout();

        // With no account the sign-in fails with a toast, compared as written, and no session is
        // created.
        UMSocialService.setAccount(g.SINA, null);
        tap(R.id.loginSina);
        assertEquals("\u6388\u6743\u5931\u8d25...", TestSupport.latestToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void profileEditSaveCancelAndRefusal() throws Exception {
        register("cat@example.com");
        // A new account has an incomplete profile, so the completion tip is shown until a save
        // fills it in.
        assertTrue(shown(R.id.user_info_complete_tip));
        tap(R.id.user_info_setting_btn);
        assertTrue(shown(R.id.user_info_edit_btn));
        tap(R.id.user_info_edit_btn);
        assertTrue(shown(R.id.user_info_save_btn));
        type(R.id.user_edit_name_text, "Cat");
        tap(R.id.user_edit_gender_text);
        assertTrue(shown(R.id.user_edit_info_pick_ly) && shown(R.id.user_gender_picker));
        // Row 1 of the gender wheel is saved as "F" (checked after the save), and picking closes
        // the picker layer.
        pick(R.id.user_gender_picker, 1);
        assertFalse(shown(R.id.user_edit_info_pick_ly));
        tap(R.id.user_edit_age_text);
        // Rows count from age 1: row 29 shows "30".
        pick(R.id.user_age_picker, 29);
        assertEquals("30", text(R.id.user_edit_age_text));

        tap(R.id.user_edit_info_photo);
        tap(R.id.user_photo_imgs_btn);
        ShadowActivity shadow = shadowOf(main);
        Intent pickIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // The picked image is returned as a file Uri to a PNG written by png().
        shadow.receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("g.png"))));
        tap(R.id.user_info_save_btn);
        // The save button hides once the save reply has come back and the page has left edit mode.
        waitShown(R.id.user_info_save_btn, false);
        assertEquals("Cat", UserManager.getInstance().getCurrentUser().username);
        assertEquals("F", UserManager.getInstance().getCurrentUser().gender);
        assertFalse(shown(R.id.user_info_complete_tip));
        // The menu photo becomes a rounded drawable only after the image loader has displayed the
        // uploaded photo.
        waitPhoto(R.id.slide_menu_item_login_user_photo);

        tap(R.id.user_info_setting_btn);
        tap(R.id.user_info_edit_btn);
        type(R.id.user_edit_name_text, "Dog");
        tap(R.id.user_edit_info_photo);
        tap(R.id.user_photo_camera_btn);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its bitmap in the "data" extra; cancelling afterwards must
        // restore both the saved name and the saved photo.
        shadow.receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        tap(R.id.user_info_cancel_btn);
        assertEquals("Cat", text(R.id.user_edit_name_text));
        waitPhoto(R.id.user_edit_info_photo);

        // A restart restores the session with the saved photo.
        TestSupport.reset();
        InitApplication.getInstance().onCreate();
        openUserPage();
        waitPhoto(R.id.slide_menu_item_login_user_photo);

        tap(R.id.user_info_setting_btn);
        tap(R.id.user_info_edit_btn);
        type(R.id.user_edit_name_text, "Eel");
        // With an id the server does not accept, the save must fail: the error text appears and
        // the page stays in edit mode.
        UserManager.getInstance().getCurrentUser().id = 999L;
        tap(R.id.user_info_save_btn);
        waitShown(R.id.user_edit_info_error_text, true);
        assertEquals(str(R.string.error_update_exception), text(R.id.user_edit_info_error_text));
        assertTrue(shown(R.id.user_info_save_btn));

        // The server kept the first save: cancel and a new login bring back the name.
        UserManager.getInstance().getCurrentUser().id = 1L;
        tap(R.id.user_info_cancel_btn);
        assertEquals("Cat", text(R.id.user_edit_name_text));
        logout();
        enter("cat@example.com", "secret");
        tap(R.id.user_register_btn);
        waitSignedIn(true);
        assertEquals("Cat", text(R.id.user_edit_name_text));
    }

    @Test
    public void logoutClearsSessionAndShowsSignUp() {
        register("dan@example.com");
        tap(R.id.user_info_setting_btn);
        tap(R.id.user_info_logout_btn);
        waitSignedIn(false);
        assertTrue(shown(R.id.user_signup_ly));
        // Logout keeps the email in the sign-up field and stores an empty string, not null, under
        // the session preference key.
        assertEquals("dan@example.com", text(R.id.user_register_name_text));
        assertEquals("", InitApplication.getInstance().getPreferences()
                .getString(UserManager.UserInfo.DATA_PREF_KEY, null));
        assertEquals(str(R.string.slide_meun_login), text(R.id.slide_menu_item_login_user_name));
    }

    @Test
    public void recordsComeBackAfterLogin() {
        // Made before any login, so the record is held in the local file store (one entry) until
        // an account exists.
        Item item = new Item(1, 1, 0, 48, 1400000000L);
        item.cValue = 300;
        MeasureFileStore.getInstance().uploadRecord(main, 0, item);
        assertEquals(1, MeasureFileStore.getInstance().loadAllRecords().length());

        register("eve@example.com");
        // After registering, the local store empties, which shows the pending records were handed
        // off.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return MeasureFileStore.getInstance().loadAllRecords().length() == 0;
            }
        });
        logout();
        // The local database is cleared so that a record present after the next login can only
        // have come from the server.
        UserDataDao.getInstance(main).clearRecords();

        enter("eve@example.com", "secret");
        tap(R.id.user_register_btn);
        waitSignedIn(true);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return UserDataDao.getInstance(main).getAllRecords().size() == 1;
            }
        });
        Item back = UserDataDao.getInstance(main).getAllRecords().get(0);
        // Value and time must come back unchanged from the record stored before login.
        assertEquals(48, back.value);
        assertEquals(1400000000L, back.time);
    }

    private void openUserPage() {
        // setup() takes the activity through create, start and resume before the menu item is
        // clicked to open the user page.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(R.id.slide_menu_item_login);
    }

    private void register(String email) {
        enter(email, "secret");
        tap(R.id.user_login_btn);
        waitSignedIn(true);
    }

    private void logout() {
        tap(R.id.user_logout_btn);
        waitSignedIn(false);
    }

    private void enter(String email, String password) {
        type(R.id.user_register_name_text, email);
        type(R.id.user_register_pwd_text, password);
    }

    private void type(int id, String value) {
        ((TextView) main.findViewById(id)).setText(value);
    }

    private void tap(int id) {
        // Idling runs only work already posted to the main looper; replies from the server still
        // need one of the wait helpers.
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pick(int wheel, int row) {
        ListView list = (ListView) main.findViewById(wheel);
        // The row is passed as both position and id, with no item view, which is enough for the
        // page's item-click listener.
        list.performItemClick(null, row, row);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String str(int id) {
        return main.getString(id);
    }

    private void waitSignedIn(final boolean in) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Also waits for the loading layer to hide, so the page has finished reacting to
                // the reply before the test reads it.
                return UserManager.getInstance().isLoggedIn() == in && !shown(R.id.common_loading_ly);
            }
        });
    }

    private void waitToast(final String text) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return text.equals(TestSupport.latestToast());
            }
        });
    }

    private void waitShown(final int id, final boolean visible) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return shown(id) == visible;
            }
        });
    }

    /** Waits until the image loader has shown a photo in the view. */
    private void waitPhoto(final int id) {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Only a rounded drawable counts, because that is what the loader's displayer
                // sets; placeholders or plain bitmaps do not satisfy the wait.
                return ((ImageView) main.findViewById(id)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
            }
        });
    }

    private static File png(String name) throws Exception {
        // Written to the temp directory under a fixed name, so a second call with the same name
        // overwrites the earlier file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
