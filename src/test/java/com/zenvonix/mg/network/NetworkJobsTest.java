/*
 * Drives the managers' server requests against a StubServer started fresh for each test, and
 * checks what their listeners report. Listener callbacks append short strings to the shared log.
 * next() waits for the oldest entry and removes it, so each assertion consumes exactly one
 * callback, in arrival order. setUp mounts external storage before the server starts. tearDown
 * stops the server and deletes the record file that the profile test leaves in MeasureFileStore's
 * private storage directory.
 */
package com.zenvonix.mg.network;

import android.net.Uri;
import android.os.Environment;

import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.callback.CountListener;
import com.zenvonix.mg.callback.PostListListener;
import com.zenvonix.mg.callback.PostListLoadListener;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.data.CommunityDataManager;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.util.SignUtils;
import com.zenvonix.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server requests that no screen test reaches, sent by their callers in the managers against the
 * server stand-in: a user's own older topics, a profile saved without a photo, a refused sign-out,
 * the handlers' answers when the server cannot be reached, and a signed query string.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /** Time of the record kept on the device when the server cannot be reached. */
    private static final long KEPT_TIME = 1400000123L;
    /**
     * Started in setUp; the profile test stops it partway through so that later requests fail at
     * the transport level.
     */
    private StubServer server;
    /** What the listeners heard, oldest first. */
    private final List<String> log = new ArrayList<String>();
    /**
     * The last list the list listener received; the paging requests take their change timestamps
     * from it.
     */
    private List<PostItem> posts;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The record kept on the device in the profile test is written under MeasureFileStore's
        // storage directory, so external storage must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // storageDir is a private static field, read with get(null). The file is named after
        // KEPT_TIME plus ".data", and removing it stops it from showing up in loadAllRecords in
        // later runs.
        Field dir = MeasureFileStore.class.getDeclaredField("storageDir");
        dir.setAccessible(true);
        new File((String) dir.get(null), KEPT_TIME + ".data").delete();
    }

    @Test
    public void ownTopicsArePagedOlderThanTheLastShown() {
        long ann = signUp("ann@example.com");
        long bob = signUp("bob@example.com");
        CommunityDataManager community = CommunityDataManager.getInstance();
        // Three separate listeners report posting, the newest list and paging. Each uses its own
        // prefix, so next() shows which one fired.
        community.addEventListener(new SimpleActionListener() {
            public void onSuccess() { log.add("posted"); }
            public void onFailure() { log.add("not posted"); }
        });
        community.addListListener(new PostListListener() {
            public void onLoadFailed() { log.add("no list"); }
            public void onPostsLoaded(List<PostItem> items) { posts = items; log.add("list " + titles(items)); }
        });
        community.addItemListener(new PostListLoadListener() {
            public void onLoadFailed() { log.add("no page"); }
            public void onPostsLoaded(List<PostItem> items) { log.add("more " + titles(items)); }
            public void onNoMorePosts() { log.add("no more"); }
        });
        // Each post is confirmed through next() before the next one is sent, so the three topics
        // reach the server in this order.
        community.postTopic(ann, new PostItem("Dry skin", "What helps?"));
        assertEquals("posted", next());
        community.postTopic(ann, new PostItem("Oily skin", "Too shiny"));
        assertEquals("posted", next());
        community.postTopic(bob, new PostItem("Winter care", "Cold days"));
        assertEquals("posted", next());
        community.requestNewTopics();
        // Newest first: Bob's topic, posted last, heads the list.
        assertEquals("list [Winter care, Oily skin, Dry skin]", next());

        // Paging from Winter care's timestamp gives Ann's own topics older than it, newest first.
        // Bob's topic is left out because the request is for Ann.
        community.requestMoreTopics(ann, posts.get(0).getChangeTs());
        assertEquals("more [Oily skin, Dry skin]", next());
        // Dry skin is Ann's oldest topic, so nothing is older and the item listener gets
        // onNoMorePosts.
        community.requestMoreTopics(ann, posts.get(2).getChangeTs());
        assertEquals("no more", next());
        // Bob has nothing older than his only topic, so this is also reported as no more.
        community.requestMoreTopics(bob, posts.get(0).getChangeTs());
        assertEquals("no more", next());
    }

    @Test
    public void profileSavesWithoutPhotoThenRefusalAndUnreachableServerGiveCodes() throws Exception {
        long ann = signUp("ann@example.com");
        UserManager.getInstance().addSessionListener(new CountListener() {
            public void onSessionError(int code) { log.add("session " + code); }
            public void onSignedOut() { log.add("signed out"); }
        });
        UserManager.getInstance().addUserListener(new SelectionListener() {
            public void onUserUpdated(UserManager.UserInfo user) { log.add("saved"); }
            public void onUpdateFailed(int code) { log.add("save " + code); }
            public void onSignedIn(UserManager.UserInfo user) { log.add("signed in"); }
            public void onSignInFailed(int code) { log.add("sign-in " + code); }
        });
        // A null photo still ends in onUserUpdated, and the user JSON saved under DATA_PREF_KEY
        // carries the new username.
        UserManager.getInstance().updateProfile("Ann", "Female", 30, null);
        assertEquals("saved", next());
        assertEquals("Ann", new JSONObject(InitApplication.getInstance().getPreferences()
                .getString(UserManager.UserInfo.DATA_PREF_KEY, "")).getString("username"));

        // The server refuses to sign out an account it does not know.
        UserManager.getInstance().getCurrentUser().id = 999L;
        // The server answers the unknown id with a refusal, which reaches the session listener as
        // 10005 while the local session stays signed in.
        UserManager.getInstance().signOut();
        assertEquals("session 10005", next());
        assertTrue(UserManager.getInstance().isLoggedIn());

        // With the server down, sign-in, profile save and sign-out each report 10001 through their
        // own listener, and the failed sign-out leaves the user signed in.
        server.stop();
        UserManager.getInstance().signInFromActivity(null, "ann@example.com", "pw");
        assertEquals("sign-in 10001", next());
        UserManager.getInstance().updateProfile("Ann", "Female", 31, null);
        assertEquals("save 10001", next());
        UserManager.getInstance().signOut();
        assertEquals("session 10001", next());
        assertTrue(UserManager.getInstance().isLoggedIn());

        // An upload that cannot reach the server keeps the record on the device.
        Item record = new Item(1, 1, 0, 48, KEPT_TIME);
        // The fourth constructor argument, 48, is the water value the kept file must show, and
        // KEPT_TIME names that file.
        record.cValue = 300;
        // The upload completes off this call, so the kept record is polled for through waitFor
        // rather than checked at once.
        MeasureFileStore.getInstance().uploadRecord(InitApplication.getInstance(), ann, record);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return keptWater(KEPT_TIME) == 48;
            }
        });
    }

    @Test
    public void requestsSentTogetherEachGetTheirAnswerAfterAGarbageCollection() throws Exception {
        // The twenty handlers are anonymous and nothing in the test holds them, so during the
        // collection only the request machinery keeps them reachable.
        final List<String> answers = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            new FeedbackRequest().send(new ServerResponseHandler() {
                public void onSuccess(int status, JSONObject response) { answers.add("sent"); }
                public void onFailure(Throwable error, JSONObject response) { answers.add("failed: " + error); }
            }, "Note " + i);
        }
        // The answers wait on the main thread, which a collection may run before.
        while (server.feedback.size() < 20) {
            Thread.sleep(20);
        }
        // Gives the replies time to come back and wait for delivery before System.gc() runs.
        Thread.sleep(300);
        System.gc();
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return answers.size() == 20;
            }
        });
        // Every handler must answer, and with success, so no failure message can appear in the
        // list.
        assertEquals(Collections.nCopies(20, "sent"), answers);
    }

    @Test
    public void signedQueryStringReadsBackItsValuesAndSignature() {
        Map<String, String> params = new HashMap<String, String>();
        // The value holds a space, '&', '=' and a non-ASCII character, which must all be encoded
        // to survive parsing back.
        params.put("content", "a b&c=d \u6c34");
        // The query string is appended straight after the path, so Uri reads it as a query only if
        // it starts with '?'.
        Uri uri = Uri.parse("http://127.0.0.1/feedback" + SignUtils.buildQueryString(params));
        Map<String, String> read = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            read.put(name, uri.getQueryParameter(name));
        }
        // The signature is taken out so that read holds exactly the original parameters, and it is
        // then recomputed over those same values.
        String signature = read.remove("signature");
        assertEquals(params, read);
        assertEquals(SignUtils.computeSignature(read), signature);
    }

    /** The water value of the record with this time kept on the device, or -1. */
    private static int keptWater(long time) {
        JSONArray kept = MeasureFileStore.getInstance().loadAllRecords();
        // loadAllRecords may return null; the loop guard then falls through to -1.
        for (int i = 0; kept != null && i < kept.length(); i++) {
            if (kept.optJSONObject(i).optLong("timestamp") == time) {
                return kept.optJSONObject(i).optInt("water");
            }
        }
        return -1;
    }

    /** Registers a new account through UserManager.signUp and returns its id. */
    private long signUp(final String email) {
        // Sign-up finishes later. Waiting on the email, rather than on isLoggedIn, matters because
        // a previous signUp leaves another user signed in.
        UserManager.getInstance().signUp(email, "pw");
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                UserManager.UserInfo user = UserManager.getInstance().getCurrentUser();
                return user != null && email.equals(user.email);
            }
        });
        return UserManager.getInstance().getUserId();
    }

    private static String titles(List<PostItem> items) {
        List<String> titles = new ArrayList<String>();
        for (PostItem item : items) {
            titles.add(item.getTitle());
        }
        // List.toString gives the "[a, b]" form that the log strings are matched against.
        return titles.toString();
    }

    /** Waits for the next thing a listener hears and takes it from the log. */
    private String next() {
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return !log.isEmpty();
            }
        });
        // Removing the head keeps the log first in, first out, so the next call sees the following
        // callback.
        return log.remove(0);
    }
}
