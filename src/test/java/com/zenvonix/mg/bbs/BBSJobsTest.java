/*
 * Runs the community board end to end against a StubServer: users and topics are seeded over plain
 * HTTP, then BBSFragment and the topic, posting and reply screens are driven by clicks, touch
 * drags and activity results. setUp resets the app's singletons, marks external storage as mounted
 * and points the app's server_url at a fresh server, which tearDown stops. Answers arrive on their
 * own time while the main looper runs only when told, so every wait goes through the local
 * waitFor, which also advances the clock. The fields main and list are set by openBoard and
 * waitForRows and shared by the other helpers.
 */
package com.zenvonix.mg.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;
import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.fragment.BBSFragment;
import com.zenvonix.mg.fragment.second.BBSPostTopicActivity;
import com.zenvonix.mg.fragment.second.BBSReplyActivity;
import com.zenvonix.mg.fragment.second.BBSViewTopicActivity;
import com.zenvonix.mg.model.PostItem;
import com.zenvonix.mg.network.UploadImageRequest;
import com.zenvonix.mg.pullrefresh.PullToRefreshListView;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.server.StubServer;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community board as a user meets it, opened by MainActivity.replaceCenterFragment, against
 * the server stand-in: the list, the topic screen, posting and replying.
 */
@RunWith(RobolectricTestRunner.class)
public class BBSJobsTest {
    /**
     * Started in setUp and stopped in tearDown; both call and the app reach it through
     * server.url().
     */
    private StubServer server;
    /**
     * Set by openBoard; tap(int) and the started-activity checks read it.
     */
    private MainActivity main;
    /**
     * Set again by waitForRows each time the board is found, so a test that replaces the fragment
     * clears it first and must wait before using it.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Seeds 13 topics, number 5 by bob and the rest by ann, and expects the newest ten first,
     * three more after a pull up and no more after a second pull; Mine then shows ann's twelve,
     * ten at first and the last two after a pull.
     */
    @Test
    public void listShowsNewestPagesOlderAndFiltersMine() throws Exception {
        long ann = signIn("ann@example.com");
        long bob = user("bob@example.com");
        for (int i = 1; i <= 13; i++) {
            topic(i == 5 ? bob : ann, "Topic " + i, "Text " + i);
        }
        openBoard();
        waitForRows(10);
        assertEquals("Topic 13", rowText(0, R.id.bbs_list_item_center_title));
        // The loading layout must be gone once the first page shows.
        assertEquals(View.GONE, main.findViewById(R.id.common_loading_ly).getVisibility());

        pullUp();
        waitForRows(13);
        assertEquals("Topic 1", ((PostItem) list.getAdapter().getItem(12)).getTitle());
        pullUp();
        // "All" has reached its end; its last answer is handled before the switch, as a user sees it.
        waitForRows(13);
        // The second pull leaves 13 rows, so waitForRows returns at once; waitForAnswers then
        // empties the list of running requests so that pull's answer cannot arrive after the
        // switch to Mine.
        TestSupport.waitForAnswers();
        assertEquals(13, list.getAdapter().getCount());

        tap(R.id.bbs_head_bar_own_btn);
        waitForRows(10);
        assertEquals("Topic 12", ((PostItem) list.getAdapter().getItem(1)).getTitle());
        pullUp();
        waitForRows(12);
        assertEquals("Topic 1", ((PostItem) list.getAdapter().getItem(11)).getTitle());
    }

    /**
     * As a guest, both Mine and the post button toast the no-login error, the single row stays and
     * no activity starts; with the active network cleared, tapping All toasts the network error.
     */
    @Test
    public void guestIsRefusedMineAndPostingAndNoNetworkIsToldOnRefresh() throws Exception {
        topic(user("bob@example.com"), "Hello", "First");
        openBoard();
        waitForRows(1);

        tap(R.id.bbs_head_bar_own_btn);
        assertEquals(main.getString(R.string.error_no_login), TestSupport.latestToast());
        assertEquals(1, list.getAdapter().getCount());
        tap(R.id.bbs_head_bar_right_btn);
        assertEquals(main.getString(R.string.error_no_login), TestSupport.latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        tap(R.id.bbs_head_bar_all_btn);
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return main.getString(R.string.common_network_error).equals(TestSupport.latestToast());
            }
        });
    }

    @Test
    public void postingChecksFieldsUploadsTwoPicturesAndRefreshesTheList() throws Exception {
        signIn("ann@example.com");
        openBoard();
        waitForRows(0);
        tap(R.id.bbs_head_bar_right_btn);
        ActivityController<BBSPostTopicActivity> posting = Robolectric.buildActivity(BBSPostTopicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity post = posting.get();

        // The title is checked before the content, each with its own toast, and both checks come
        // before any picture is taken.
        tap(post, R.id.bbs_title_bar_right_btn);
        assertEquals(post.getString(R.string.bbs_post_topic_title_null), TestSupport.latestToast());
        ((TextView) post.findViewById(R.id.bbs_post_topic_title_edit)).setText("My cheek");
        tap(post, R.id.bbs_title_bar_right_btn);
        assertEquals(post.getString(R.string.bbs_post_topic_content_null), TestSupport.latestToast());
        ((TextView) post.findViewById(R.id.bbs_post_topic_content_edit)).setText("After the sun");

        // Each picture added makes one more slot view: an unreadable gallery answer leaves 1, the
        // camera picture makes 2 and the gallery picture 3.
        LinearLayout slots = (LinearLayout) post.findViewById(R.id.bbs_post_topic_add_picture_ly);
        // A gallery answer whose picture cannot be read (here it has no address) leaves the slot open.
        pickPicture(post, slots.getChildAt(0), new Intent());
        assertEquals(1, slots.getChildCount());
        takePicture(post, slots.getChildAt(0));
        // Pictures are saved under the second they were taken in.
        Thread.sleep(1100);
        // The gallery's answer may carry extras beside the picture's address.
        pickPicture(post, slots.getChildAt(1), new Intent().setData(Uri.fromFile(png())).putExtra("from", 1));
        assertEquals(3, slots.getChildCount());

        // After the send the screen finishes and toasts success, and the board reloads to one row
        // whose getImageUrl holds two different addresses under server.url(), joined by ';'.
        tap(post, R.id.bbs_title_bar_right_btn);
        waitFor(post, true);
        assertEquals(post.getString(R.string.bbs_post_topic_success_tip), TestSupport.latestToast());
        waitForRows(1);
        PostItem topic = (PostItem) list.getAdapter().getItem(0);
        assertEquals("My cheek", topic.getTitle());
        assertEquals("After the sun", topic.getContent());
        String[] pictures = topic.getImageUrl().split(";");
        assertEquals(2, pictures.length);
        // The assertion message prints the second address when the check fails.
        assertTrue(pictures[1], pictures[0].startsWith(server.url()) && !pictures[0].equals(pictures[1]));

        // The closed posting screen no longer hears the next post, and a board opened a second
        // time shows its own post, also from the screen left after a double tap and Back, turned.
        posting.pause().stop().destroy();
        // A new BBSFragment replaces the board; list is cleared so that waitForRows binds it to
        // the new list view.
        MainActivity.replaceCenterFragment(new BBSFragment());
        list = null;
        waitForRows(1);
        // Two quick taps start two posting screens; the first is kept, and the second is built and
        // destroyed at once, as Back would close it.
        tap(R.id.bbs_head_bar_right_btn);
        tap(R.id.bbs_head_bar_right_btn);
        posting = Robolectric.buildActivity(BBSPostTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Robolectric.buildActivity(BBSPostTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        // Turning the phone destroys the posting screen before making it again.
        post = posting.recreate().get();
        ((TextView) post.findViewById(R.id.bbs_post_topic_title_edit)).setText("Again");
        ((TextView) post.findViewById(R.id.bbs_post_topic_content_edit)).setText("Still dry");
        // The toast count must rise by exactly one, so the destroyed posting screens must not show
        // a success toast of their own for this post.
        int toasts = ShadowToast.shownToastCount();
        tap(post, R.id.bbs_title_bar_right_btn);
        waitFor(post, true);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Two rows mean the board refreshed itself after the second post.
        waitForRows(2);

        // A picture the server fails to take ends the post with the failure tip.
        tap(R.id.bbs_head_bar_right_btn);
        post = Robolectric.buildActivity(BBSPostTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) post.findViewById(R.id.bbs_post_topic_title_edit)).setText("Lost");
        ((TextView) post.findViewById(R.id.bbs_post_topic_content_edit)).setText("Lost");
        takePicture(post, ((LinearLayout) post.findViewById(R.id.bbs_post_topic_add_picture_ly)).getChildAt(0));
        // The server_url setting is moved under down/ before sending, and the test expects the
        // picture upload to fail, the screen to finish and the failure tip to show.
        InitApplication.getInstance().getPreferences().edit()
                .putString(InitApplication.SERVER_URL_KEY, server.url() + "down/").commit();
        tap(post, R.id.bbs_title_bar_right_btn);
        waitFor(post, true);
        assertEquals(post.getString(R.string.bbs_post_topic_failed_tip), TestSupport.latestToast());
    }

    /**
     * Seeds bob's topic whose content holds two uploaded picture addresses between [img] and
     * [/img], plus one reply; opened from the board, it must show only the text before [img], two
     * loaded images and one reply row.
     */
    @Test
    public void topicOpensWithPicturesAndRepliesAndTakesAReply() throws Exception {
        signIn("ann@example.com");
        long bob = user("bob@example.com");
        // Each address ends with ';', the last one too.
        String pictures = upload() + ";" + upload() + ";";
        int id = topic(bob, "Dry skin", "What helps?[img]" + pictures + "[/img]");
        call("topic/reply", "userid=" + bob + "&topicid=" + id + "&type=0&content=Anyone");
        openBoard();
        waitForRows(1);
        assertEquals("Views(0)", rowText(0, R.id.bbs_list_item_bottom_readcount));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<BBSViewTopicActivity> view = Robolectric.buildActivity(BBSViewTopicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final BBSViewTopicActivity topic = view.get();
        final LinearLayout photos = (LinearLayout) topic.findViewById(R.id.bbs_view_topic_content_photo_ly);
        final ListView replies = (ListView) topic.findViewById(R.id.bbs_view_topic_reply_list);
        // Waits until both images hold a BitmapDrawable and the reply list has laid out its row,
        // not just filled its adapter.
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return photos.getChildCount() == 2 && loaded(photos.getChildAt(0)) && loaded(photos.getChildAt(1))
                        && replies.getAdapter().getCount() == 1 && replies.getChildCount() == 1;
            }
        });
        assertEquals("Dry skin", text(topic, R.id.bbs_view_topic_title));
        assertEquals("What helps?", text(topic, R.id.bbs_view_topic_content));
        assertEquals("Anyone", text(replies.getChildAt(0), R.id.bbs_view_topic_reply_content));

        // Reply starts BBSReplyActivity; the topic screen is paused and stopped while the reply
        // screen is on top, and restarted later to check that it reloads the replies.
        tap(topic, R.id.bbs_view_topic_right_btn);
        view.pause().stop();
        ActivityController<BBSReplyActivity> replying = Robolectric.buildActivity(BBSReplyActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup();
        Activity reply = replying.get();
        tap(reply, R.id.bbs_title_bar_right_btn);
        assertEquals(reply.getString(R.string.bbs_reply_content_null), TestSupport.latestToast());
        ((TextView) reply.findViewById(R.id.bbs_reply_content_edit)).setText("Use cream");
        tap(reply, R.id.bbs_title_bar_right_btn);
        // Once the reply screen has finished, restarting the topic screen must show two replies
        // with the new one last, and it must not add the photos a second time.
        waitFor(reply, true);
        assertEquals(reply.getString(R.string.bbs_reply_success_tip), TestSupport.latestToast());

        view.restart().start().resume();
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return replies.getAdapter().getCount() == 2 && replies.getChildCount() == 2;
            }
        });
        assertEquals("Use cream", text(replies.getChildAt(1), R.id.bbs_view_topic_reply_content));
        assertEquals(2, photos.getChildCount());

        // A second reply is confirmed once: the closed reply screen no longer hears it.
        replying.pause().stop().destroy();
        // Only one toast may follow this second reply, so the destroyed first reply screen must
        // not react to it.
        tap(topic, R.id.bbs_view_topic_right_btn);
        reply = Robolectric.buildActivity(BBSReplyActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        ((TextView) reply.findViewById(R.id.bbs_reply_content_edit)).setText("And water");
        int toasts = ShadowToast.shownToastCount();
        tap(reply, R.id.bbs_title_bar_right_btn);
        waitFor(reply, true);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The board, loaded again, is expected to show Views(2) and Replies(3): the seeded reply
        // plus the two sent here.
        MainActivity.replaceCenterFragment(new BBSFragment());
        list = null;
        waitForRows(1);
        assertEquals("Views(2)", rowText(0, R.id.bbs_list_item_bottom_readcount));
        assertEquals("Replies(3)", rowText(0, R.id.bbs_list_item_bottom_commentcount));

        // With no network the topic does not load, and Reply still answers that topic.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the topic screen is built without loading, yet its Reply button
        // must still pass the topic's id in the topicid extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity unloaded = Robolectric.buildActivity(BBSViewTopicActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(unloaded, R.id.bbs_view_topic_right_btn);
        assertEquals(id, shadowOf(unloaded).getNextStartedActivity().getIntExtra("topicid", 0));
    }

    /**
     * Builds a fresh MainActivity, then puts a new BBSFragment in the centre through the static
     * replaceCenterFragment; the board loads without further calls, so callers follow with
     * waitForRows.
     */
    private void openBoard() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.replaceCenterFragment(new BBSFragment());
    }

    /** Waits until the board has loaded, shows count rows and has ended its refresh or load. */
    private void waitForRows(final int count) {
        // Right after openBoard the board view may not exist yet, so a missing view counts as not
        // ready. For count 0 an empty adapter is enough; otherwise at least one child must be laid
        // out, the loading layout hidden and the pull container's scroll back at 0.
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                View board = main.findViewById(R.id.bbs_main_view);
                if (board == null) {
                    return false;
                }
                list = ((PullToRefreshListView) board).getRefreshableView();
                return list.getAdapter().getCount() == count && (count == 0 || list.getChildCount() > 0)
                        && main.findViewById(R.id.common_loading_ly).getVisibility() == View.GONE
                        && board.getScrollY() == 0;
            }
        });
        // One more settle lets the last layout pass and posted work run before the caller reads
        // rows.
        settle();
    }

    /** Scrolls to the last row and drags the list up by 200 pixels. */
    private void pullUp() {
        // Selecting the last row puts the list at its end before the drag begins.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        View board = main.findViewById(R.id.bbs_main_view);
        long now = SystemClock.uptimeMillis();
        // Four events 50 ms apart at x 100: down at y 300, moves to 280 and 200, up at 100, which
        // drags 200 pixels upward.
        int[] ys = {300, 280, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, 100, ys[i], 0));
        }
        settle();
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position,
     * since getChildAt indexes only the rows on screen; for a row off screen it returns null and
     * the lookup fails.
     */
    private String rowText(int row, int id) {
        return text(list.getChildAt(row - list.getFirstVisiblePosition()), id);
    }

    /**
     * Finds the id in either an Activity or a View, the two kinds of parent the tests pass, and
     * returns its text; any other parent fails the View cast.
     */
    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * An image counts as loaded once its drawable is a BitmapDrawable.
     */
    private static boolean loaded(View image) {
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
    }

    private void tap(int id) {
        tap(main, id);
    }

    /**
     * Each tap is followed by a 100 ms settle, so work the click handler posts has run before the
     * next step.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Taps the picture slot, then the camera button, and returns a picture from the camera. */
    private static void takePicture(Activity post, View slot) {
        // The slot click must show the photo picker layout before its camera button is tapped; the
        // camera's answer carries a 64 by 48 bitmap in the data extra.
        slot.performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.common_photo_picker_ly).getVisibility());
        tap(post, R.id.common_photo_picker_camera_btn);
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the picture slot, then the gallery button, and returns the given answer from the gallery. */
    private static void pickPicture(Activity post, View slot, Intent answer) {
        // The answer is returned with RESULT_OK whatever it holds, so the caller decides whether
        // it carries a readable picture.
        slot.performClick();
        tap(post, R.id.common_photo_picker_imgs_btn);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }


    /** Advances the clock by 0.1 s, running what came due. */
    private static void settle() {
        // idleFor moves the paused main looper's clock forward, while TestSupport.waitFor's idle
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls until the screen's finishing flag equals finishing; the tests pass true to wait for a
     * screen to close after a send.
     */
    private static void waitFor(final Activity screen, final boolean finishing) {
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return screen.isFinishing() == finishing;
            }
        });
    }

    /** Like TestSupport.waitFor, but lets the clock run, so delayed refreshes start. */
    private static void waitFor(final TestSupport.Condition condition) {
        // settle runs on every poll, so each poll moves the looper clock 100 ms while the 20 ms
        // sleeps between polls count against the ten-second limit in real time.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                settle();
                return condition.holds();
            }
        });
    }

    /** Signs up through the app, which signs the new user in, and names the user after the email. */
    private long signIn(final String email) throws Exception {
        // signUp answers later, so the wait polls until UserManager reports a nonzero user id; the
        // username is then set straight on the server.
        UserManager.getInstance().signUp(email, "pw");
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return UserManager.getInstance().getUserId() != 0;
            }
        });
        long id = UserManager.getInstance().getUserId();
        call("user/update", "id=" + id + "&username=" + email.substring(0, email.indexOf('@')));
        return id;
    }

    /** Registers another user on the server only. */
    private long user(String email) throws Exception {
        // The server's signup answer carries the new id under data.id.
        long id = call("user/signup", "email=" + email + "&password=pw").getJSONObject("data").getLong("id");
        call("user/update", "id=" + id + "&username=" + email.substring(0, email.indexOf('@')));
        return id;
    }

    private int topic(long user, String title, String content) throws Exception {
        // Only spaces in the title become '+', while the content is fully URL-encoded because it
        // can hold '?', ';' and [img] markup; the new topic's id comes back under data.id.
        return call("topic/create", "userid=" + user + "&type=0&title=" + title.replace(" ", "+")
                + "&content=" + java.net.URLEncoder.encode(content, "UTF-8")).getJSONObject("data").getInt("id");
    }

    /** Uploads a picture through the app's own request and returns its address. */
    private String upload() throws Exception {
        // address is a one-slot array so the anonymous handler can store the result; on failure it
        // stays null and the wait below gives up after ten seconds.
        File file = png();
        final String[] address = new String[1];
        new UploadImageRequest().uploadImage(new com.zenvonix.mg.network.ServerResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                address[0] = response.optString("data");
            }

            @Override
            public void onFailure(Throwable error, JSONObject response) {
            }
        }, file);
        waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return address[0] != null;
            }
        });
        return address[0];
    }

    private static File png() throws Exception {
        // Writes a 40 by 30 PNG to a temporary file, used both as the gallery picture and for
        // uploads.
        File file = File.createTempFile("bbs", ".png");
        OutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private JSONObject call(String path, String form) throws Exception {
        // Sends the form as the body of a POST, since setDoOutput switches the method, to
        // server.url() + path and parses the whole answer as one JSON object; the \A delimiter
        // makes the Scanner return all input as a single token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        return reply;
    }
}
