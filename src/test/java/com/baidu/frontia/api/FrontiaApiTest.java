/*
 * Checks the push and share APIs without a server. The push test builds a message from nested
 * parts, reads each part back, and checks that the builders carry their settings into the push
 * builders they produce. The share test runs all three share calls through one callback that
 * records outcomes in order. It drives the share dialogs through Robolectric's AlertDialog shadow
 * and also checks the entries written to the log under the StatUtils tag.
 */
package com.baidu.frontia.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.baidu.android.pushservice.internal.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.internal.PushNotificationBuilder;
import com.baidu.frontia.FrontiaSession;
import com.baidu.frontia.module.authorization.core.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * PushApi's message model and builders, and ShareManager's three share calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontiaApiTest {

    @Test
    public void pushMessagesNotificationsAndBuildersKeepWhatTheyWereGiven() {
        PushApi.NotificationStyle style = new PushApi.NotificationStyle();
        // Only vibration is enabled; the test expects the alert flag to stay false.
        style.enableVibration();
        PushApi.AndroidContent android = new PushApi.AndroidContent();
        android.setUrl("http://127.0.0.1/skin");
        android.setBuilderId(3);
        android.setNotificationStyle(style);
        PushApi.IOSContent ios = new PushApi.IOSContent();
        ios.setBadge(2);
        PushApi.NotificationContent note = new PushApi.NotificationContent("Skin", "Time to measure");
        note.addAndroidContent(android);
        note.addIOSContent(ios);
        note.addCustomContent("area", "face");
        PushApi.MessageContent message = new PushApi.MessageContent("hello", PushApi.DeployStatus.DEVELOPE);
        message.setNotification(note);

        assertEquals("hello", message.getMesssage());
        assertEquals(PushApi.DeployStatus.DEVELOPE, message.getDeployStatus());
        PushApi.NotificationContent kept = message.getNotificationContent();
        assertEquals("Time to measure", kept.getDescription());
        assertEquals("http://127.0.0.1/skin", kept.getAndroidContent().getUrl());
        assertEquals(3, kept.getAndroidContent().getBuilderId());
        assertTrue(kept.getAndroidContent().getNotificationStyle().isVibrationEnabled());
        assertFalse(kept.getAndroidContent().getNotificationStyle().isAlertEnabled());
        assertEquals(2, kept.getIOSContent().getBadge());
        // Custom content is kept as JSON and compared by its string form.
        assertEquals("{\"area\":\"face\"}", kept.getCustomContent().toString());
        // The factory puts the given URL into the Android part of a new notification.
        PushApi.MessageContent link = PushApi.MessageContent.createNotificationMessage("T", "D", "http://x");
        assertEquals("http://x", link.getNotificationContent().getAndroidContent().getUrl());
        // Two separately built messages must have different message keys.
        assertNotEquals(link.getMessageKeys(), message.getMessageKeys());

        PushApi.BasicNotificationBuilder basic = new PushApi.BasicNotificationBuilder();
        basic.setNotificationTitle("Skin");
        basic.setStatusbarIcon(7);
        basic.setNotificationVibrate(new long[] {0, 100});
        // getBuilder copies the title, icon and vibration pattern into public fields of a
        // PushNotificationBuilder.
        PushNotificationBuilder built = basic.getBuilder();
        assertEquals("Skin", built.title);
        assertEquals(7, built.icon);
        assertArrayEquals(new long[] {0, 100}, built.vibrate);
        // Takes four ints; the test checks only the fourth, which must come out as layoutTextId.
        PushApi.CustomNotificationBuilder custom = new PushApi.CustomNotificationBuilder(1, 2, 3, 4);
        custom.setNotificationText("text");
        CustomPushNotificationBuilder customBuilt = (CustomPushNotificationBuilder) custom.getBuilder();
        assertEquals(4, customBuilt.layoutTextId);
        assertEquals("text", customBuilt.text);
    }

    /**
     * The session's api key makes MediaType.BAIDU a configured medium (ModuleLoader, FrontiaPush,
     * ShareManager.setApiKey); "sinaweibo" is configured by hand and "qzone" is not.
     */
    @Test
    public void sharesReachSuccessFailureAndCancelAndAreRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrontiaSession.init(activity, "share-key");
        ShareManager manager = ShareManager.getInstance(activity);
        // Configures a second medium by hand with a client id, so that it counts as configured for
        // the multi share and the dialog.
        manager.setClientId2("sinaweibo", "weibo-app");
        ShareData data = new ShareData();
        data.setTitle("My skin");
        data.setContent("Water 42");
        // The body set here must be what getEmailBody returns.
        data.setEmailSubjectAndBody("My skin", "Water 42 on the face");
        assertEquals("Water 42 on the face", data.getEmailBody());
        final List<String> events = new ArrayList<String>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                events.add("failure " + errCode + " " + errMessage);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };

        manager.shareMedia(data, MediaType.BAIDU.toString(), callback);
        // A medium with no configuration must fail with 401 and a message naming it.
        manager.shareMedia(data, "qzone", callback);
        // Both media are configured, and the expected list holds a single success for this call,
        // not one per medium.
        manager.shareMultiMedia(data, new String[] {"BAIDU", "sinaweibo"}, callback, false);
        manager.showShareDialog(new View(activity), data, ShareManager.ShareTheme.DARK, callback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the dialog item titled with the hand-configured medium's name and clicks it, which
        // must share to that medium.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("sinaweibo"));
        manager.showShareDialog(new View(activity), data, ShareManager.ShareTheme.LIGHT, callback);
        // Cancelling the second dialog must reach onCancel.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Runs anything the dialogs posted to the main looper before the events are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("[success, failure 401 medium qzone is not configured, success, success, cancel]",
                events.toString());
        List<String> recorded = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatUtils")) {
            // Keeps each log message up to " message=", leaving the code and the result. The
            // expected list has one entry per share outcome, with the cancel logged as result -1.
            recorded.add(item.msg.substring(0, item.msg.indexOf(" message=")));
        }
        assertEquals("[010901 result=0, 010901 result=401, 010902 result=0, 010903 result=0, 010903 result=-1]",
                recorded.toString());
    }
}
