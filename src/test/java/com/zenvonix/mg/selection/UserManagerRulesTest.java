/*
 * Exercises the UserManager singleton after TestSupport.reset. setUp registers one user listener
 * and one session listener, which record every callback in events. restore() writes a string under
 * DATA_PREF_KEY and has the manager read it back. The reply handlers are built directly around the
 * manager and fed JSON replies, so the codes they pass to the listeners can be checked without a
 * server.
 */
package com.zenvonix.mg.selection;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.util.PhotoStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * UserManager's rules (restoring the session, gender words, a complete profile) and the codes its
 * reply handlers report for each server status.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerRulesTest {
    /**
     * Checked straight after the handler calls with no waiting, so the test expects the listeners
     * to be called on the calling thread.
     */
    private final List<String> events = new ArrayList<String>();
    private UserManager manager;

    @Before
    public void setUp() {
        TestSupport.reset();
        manager = UserManager.getInstance();
        manager.addUserListener(new SelectionListener() {
            public void onUserUpdated(UserManager.UserInfo item) {
                events.add("updated");
            }

            public void onUpdateFailed(int idx) {
                events.add("update " + idx);
            }

            public void onSignedIn(UserManager.UserInfo item) {
                events.add("signed in");
            }

            public void onSignInFailed(int idx) {
                events.add("sign-in " + idx);
            }
        });
        manager.addSessionListener(new CountListener() {
            public void onSessionError(int count) {
                events.add("session " + count);
            }

            public void onSignedOut() {
                events.add("signed out");
            }
        });
    }

    private void restore(String saved) {
        SharedPreferences pref = InitApplication.getInstance().getPreferences();
        // commit() writes synchronously, so restoreSession sees the new value.
        pref.edit().putString(UserManager.UserInfo.DATA_PREF_KEY, saved).commit();
        manager.restoreSession(pref);
    }

    @Test
    public void restoreSessionReadsSavedUserWithDefaults() {
        // Text that is not JSON, and an empty string, both leave no user signed in. With no user,
        // isProfileComplete reports true.
        restore("not json");
        assertFalse(manager.isLoggedIn());
        restore("");
        assertFalse(manager.isLoggedIn());
        assertTrue(manager.isProfileComplete());

        // With only id and email present, gender defaults to "N", age to 0 and the avatar to an
        // empty path.
        restore("{\"id\":7,\"email\":\"a@b.c\"}");
        assertTrue(manager.isLoggedIn());
        assertEquals(7L, manager.getUserId());
        assertEquals("N", manager.getCurrentUser().gender);
        assertEquals(0, (int) manager.getCurrentUser().age);
        assertEquals("", manager.getCurrentUser().avatar.getPath());
    }

    @Test
    public void normalizeGenderAndCompleteProfile() throws Exception {
        restore("{\"id\":7,\"username\":\"Ann\",\"gender\":\"F\",\"age\":30}");
        UserManager.UserInfo user = manager.getCurrentUser();
        // Upper and lower case English words both map, as do the escaped single characters. A lone
        // lowercase "f" gives "N", as do null and empty input.
        for (String female : Arrays.asList("Female", "FEMALE", "\u5973")) {
            assertEquals("F", user.normalizeGender(female));
        }
        for (String male : Arrays.asList("male", "\u7537")) {
            assertEquals("M", user.normalizeGender(male));
        }
        for (String other : Arrays.asList("", null, "Unknown", "f")) {
            assertEquals("N", user.normalizeGender(other));
        }

        // Complete needs a non-empty username, a gender other than "N" (lowercase "n" counts as
        // unset too) and a nonzero age.
        assertTrue(manager.isProfileComplete());
        user.username = "";
        assertFalse(manager.isProfileComplete());
        user.username = "Ann";
        user.gender = "n";
        assertFalse(manager.isProfileComplete());
        user.gender = "M";
        user.age = 0;
        assertFalse(manager.isProfileComplete());
    }

    @Test
    public void handlersMapServerStatusToCodes() throws Exception {
        // Signed in as id 7 so that the final successful sign-out can be seen to clear the
        // session.
        restore("{\"id\":7}");
        SignInHandler signIn = new SignInHandler(manager);
        // SignInHandler maps status 402 to 10002, 404 to 10003 and 500 to 10001. A status-200
        // reply with no user in it, and a transport failure, also give 10001.
        for (int status : new int[] {402, 404, 500}) {
            signIn.onSuccess(200, null, new JSONObject().put("status", status));
        }
        signIn.onSuccess(200, null, new JSONObject().put("status", 200));
        signIn.onFailure(new Exception(), (JSONObject) null);
        UpdateHandler update = new UpdateHandler(manager);
        // UpdateHandler maps 400 to 10004, and both 500 and a failure to 10001.
        update.onSuccess(200, null, new JSONObject().put("status", 400));
        update.onSuccess(200, null, new JSONObject().put("status", 500));
        update.onFailure(new Exception(), (JSONObject) null);
        LogoutHandler logout = new LogoutHandler(manager);
        // LogoutHandler maps 400 to 10005, and a reply without a status field to 10001.
        logout.onSuccess(200, null, new JSONObject().put("status", 400));
        logout.onSuccess(200, null, new JSONObject());
        // SyncHandler reports through the session listener: a failure, a status-200 reply and a
        // null reply each give 10001.
        new SyncHandler(manager).onFailure(new Exception(), (JSONObject) null);
        new SyncHandler(manager).onSuccess(200, null, new JSONObject().put("status", 200));
        new SyncHandler(manager).onSuccess(200, null, (JSONObject) null);
        // Only a status-200 logout reply calls onSignedOut and ends the session, which the
        // isLoggedIn check confirms.
        logout.onSuccess(200, null, new JSONObject().put("status", 200));

        assertEquals(Arrays.asList("sign-in 10002", "sign-in 10003", "sign-in 10001", "sign-in 10001",
                "sign-in 10001", "update 10004", "update 10001", "update 10001", "session 10005",
                "session 10001", "session 10001", "session 10001", "session 10001", "signed out"), events);
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void downloadedAvatarIsSavedBeforeThePhotoFolderExists() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 bitmap encoded as PNG in memory serves as the downloaded avatar bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // No photo folder is created beforehand, so saving must create it for loadUserAvatar to
        // return a bitmap.
        PhotoStorage.saveUserAvatarStream(new ByteArrayInputStream(png.toByteArray()), 7);
        assertNotNull(PhotoStorage.loadUserAvatar(7));
    }
}
