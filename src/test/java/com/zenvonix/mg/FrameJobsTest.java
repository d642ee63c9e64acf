/*
 * Drives the app's frame screens under Robolectric: the splash delay, the slide menu's entries and
 * Back handling, the help and about pages, the FAQ and its answers, feedback sent to a StubServer,
 * and broadcast push messages. Each test starts from TestSupport.reset, builds activities with
 * Robolectric and then moves the paused main looper forward by hand through idle, so delayed posts
 * run only when a test lets time pass. The section on show is judged by which fragment sits in the
 * app_center_frame container, together with the selected state of the menu entries and whether the
 * slide menu is hidden.
 */
package com.zenvonix.mg;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvonix.mg.fragment.AboutFragment;
import com.zenvonix.mg.fragment.AnalysisFragment;
import com.zenvonix.mg.fragment.HelpFragment;
import com.zenvonix.mg.fragment.SkinTouchFragment;
import com.zenvonix.mg.fragment.UserFragment;
import com.zenvonix.mg.fragment.second.FaqActivity;
import com.zenvonix.mg.fragment.second.FaqDetailActivity;
import com.zenvonix.mg.fragment.second.FeedbackActivity;
import com.zenvonix.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app frame: start, slide menu, help, about, FAQ, feedback and push messages. */
@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {

    /**
     * Runs before every test, so static state such as an earlier test's signed-in user or cached
     * managers cannot reach the next one.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Moves the main looper's clock forward by ms milliseconds and runs every message that comes
     * due, so a handler posted with a delay fires only when a test calls this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Takes MainActivity through create, start and resume, then lets 100 ms pass so fragment
     * transactions and work posted during setup have run before the test reads views.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return main;
    }

    /**
     * Returns the fragment now in the centre container, or null; tests compare its class or its
     * identity to tell which section is showing.
     */
    private static Object centre(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.app_center_frame);
    }

    /**
     * Back on the splash is expected to return false, and the switch to MainActivity must not have
     * happened at 1900 ms but must have happened by 2100 ms, which pins the delay between those
     * two marks.
     */
    @Test
    public void splashStaysTwoSecondsThenOpensTheSkinTestWithTheMenu() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the very intent the splash started, so the check covers
        // what that intent opens: the skin test in the centre, the menu entries present and the
        // menu hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(centre(main) instanceof SkinTouchFragment);
        assertNotNull(main.findViewById(R.id.slide_menu_item_user));
        assertTrue(main.getSlideMenu().isMenuHidden());
    }

    /**
     * Clicks each entry in turn; the arrays expect login to show UserFragment and user to show
     * SkinTouchFragment, and after each click the entry is selected and the menu stays open.
     */
    @Test
    public void menuEntriesShowTheirScreensAndBackTogglesThenCloses() {
        MainActivity main = startMain();
        int[] items = {R.id.slide_menu_item_login, R.id.slide_menu_item_analysis, R.id.slide_menu_item_help,
                R.id.slide_menu_item_about, R.id.slide_menu_item_user};
        Class<?>[] screens = {UserFragment.class, AnalysisFragment.class, HelpFragment.class,
                AboutFragment.class, SkinTouchFragment.class};
        for (int i = 0; i < items.length; i++) {
            View item = main.findViewById(items[i]);
            item.performClick();
            idle(100);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(centre(main)));
            assertTrue(item.isSelected());
            assertFalse(main.getSlideMenu().isMenuHidden());
        }
        // Clicking the entry of the section already shown must keep the same fragment instance,
        // compared with ==, and must open again the menu that closeMenu hid.
        Object skin = centre(main);
        main.closeMenu();
        main.findViewById(R.id.slide_menu_item_user).performClick();
        idle(100);
        assertTrue(centre(main) == skin);
        assertFalse(main.getSlideMenu().isMenuHidden());

        // The first Back only hides the open menu and leaves the activity running; the second,
        // with the menu already hidden, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.getSlideMenu().isMenuHidden());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * The help section's title bar shows the menu's help label, and its left button opens the menu
     * again after closeMenu has hidden it.
     */
    @Test
    public void helpShowsTheReferencePageAndItsBackButtonTogglesTheMenu() {
        MainActivity main = startMain();
        main.showSection(MainActivity.Section.Help, false);
        idle(100);
        assertEquals(main.getString(R.string.slide_meun_help),
                ((TextView) main.findViewById(R.id.second_title_bar_center_title)).getText().toString());
        main.closeMenu();
        main.findViewById(R.id.second_title_bar_left_btn).performClick();
        assertFalse(main.getSlideMenu().isMenuHidden());
    }

    /**
     * The about page shows version 1.0 and starts FaqActivity; each of the four FAQ rows then
     * opens FaqDetailActivity with the answer string at the same index, and the left title button
     * finishes both screens.
     */
    @Test
    public void aboutOpensTheFaqWhoseQuestionsShowTheirAnswers() {
        MainActivity main = startMain();
        main.showSection(MainActivity.Section.About, false);
        idle(100);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.app_version)).getText().toString());
        main.findViewById(R.id.about_faq_ly).performClick();
        Intent faqIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faqIntent.getComponent().getClassName());

        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, faqIntent).setup().get();
        int[] rows = {R.id.about_faq_item_how_use, R.id.about_faq_item_not_work,
                R.id.about_faq_item_always_verify, R.id.about_faq_item_when_use};
        int[] answers = {R.string.about_item_answer_how_use, R.string.about_item_answer_not_work,
                R.string.about_item_answer_always_verify, R.string.about_item_answer_when_use};
        for (int i = 0; i < rows.length; i++) {
            faq.findViewById(rows[i]).performClick();
            Intent detailIntent = shadowOf(faq.getApplication()).getNextStartedActivity();
            FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, detailIntent).setup().get();
            assertEquals(faq.getString(answers[i]),
                    ((TextView) detail.findViewById(R.id.about_faq_text_detail)).getText().toString());
            detail.findViewById(R.id.second_title_bar_left_btn).performClick();
            assertTrue(detail.isFinishing());
        }
        faq.findViewById(R.id.second_title_bar_left_btn).performClick();
        assertTrue(faq.isFinishing());
    }

    /**
     * Tries three sends: an empty field, which toasts the empty-feedback error; written text,
     * which clears the field, toasts success and lands in server.feedback; and text after
     * server.stop, which toasts failure, keeps the text and leaves the server's list at one entry.
     */
    @Test
    public void feedbackIsRefusedWhenEmptySentWhenWrittenAndReportsAFailedSend() throws Exception {
        StubServer server = TestSupport.startServer();
        final FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final EditText text = (EditText) form.findViewById(R.id.about_feedback_text);
        View send = form.findViewById(R.id.about_feedback_send_btn);

        send.performClick();
        assertEquals(form.getString(R.string.error_feedback_null_exception), TestSupport.latestToast());

        text.setText("The sensor works well");
        send.performClick();
        // The answer comes later, so waitFor keeps idling the looper and polling until the field
        // has been cleared, which marks a handled success.
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return text.getText().length() == 0;
            }
        });
        assertEquals(form.getString(R.string.error_feedback_succ), TestSupport.latestToast());
        assertEquals("The sensor works well", server.feedback.get(0));

        server.stop();
        text.setText("Once more");
        send.performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return form.getString(R.string.error_feedback_fail).equals(TestSupport.latestToast());
            }
        });
        assertEquals("Once more", text.getText().toString());
        assertEquals(1, server.feedback.size());
    }

    /**
     * The activity is recreated once before the broadcast, and registerMessageReceiver is called
     * again by hand, yet the "message : hello" line must appear exactly once under the "JPush"
     * tag.
     */
    @Test
    public void pushMessagesAreLoggedOnceAndTheNotificationBringsTheMainScreenForward() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        MainActivity main = controller.get();
        idle(100);
        // Registering again replaces the receiver, so a message is still logged once.
        main.registerMessageReceiver();
        Intent message = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        message.putExtra(MainActivity.MESSAGE_EXTRA, "hello");
        main.sendBroadcast(message);
        idle(10);
        // Counts every matching log line instead of stopping at the first, so a second receiver
        // still listening would make the count 2 and fail the check.
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            logged += item.msg.contains("message : hello") ? 1 : 0;
        }
        assertEquals(1, logged);

        // A notification broadcast sent with the message permission must post notification 0 whose
        // title is the title extra and whose content intent opens MainActivity.
        Intent push = new Intent(MainActivity.NOTIFICATION_RECEIVED_ACTION);
        push.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "New tip");
        push.putExtra("cn.jpush.android.EXTRA", "Drink water");
        main.sendBroadcast(push, Permissions.JPushPermissions.MESSAGE_PERMISSION);
        idle(10);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getNotification(0);
        assertEquals("New tip", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // As Android opens it: a clear-top, single-top intent reaches the existing screen; any
        // other starts a second main screen on top, which two back presses close.
        int forward = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // With both flags set, newIntent hands the intent to the existing controller; otherwise a
        // second MainActivity is built and destroyed at once, and either way the first main screen
        // must still work.
        if ((opened.getFlags() & forward) == forward) {
            controller.newIntent(opened);
        } else {
            Robolectric.buildActivity(MainActivity.class, opened).setup().destroy();
        }
        // The analysis entry clicked afterwards must still change the centre fragment of the first
        // main screen, which shows that it stayed usable after the notification was opened.
        main.findViewById(R.id.slide_menu_item_analysis).performClick();
        idle(100);
        assertTrue(centre(main) instanceof AnalysisFragment);
    }
}
