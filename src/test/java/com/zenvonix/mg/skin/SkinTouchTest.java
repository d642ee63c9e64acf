/*
 * Runs the skin test screen inside MainActivity under Robolectric. Sensor answers from
 * SkinSensor.answer are queued into SensorJack, and plugging is a sticky ACTION_HEADSET_PLUG
 * broadcast. The analysis runs on its own thread, so the helpers step the main looper in 20 ms
 * slices and poll views until the expected text or visibility appears. setUp clears the static
 * loginTipShown flag through reflection. It also empties and removes MeasureFileStore's storage
 * directory, so file counts start at zero.
 */
package com.zenvonix.mg.skin;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;
import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.analysis.AnalysisManager;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.fragment.SkinTouchFragment;
import com.zenvonix.mg.fragment.UserFragment;
import com.zenvonix.mg.fragment.second.NoLoginTipActivity;
import com.zenvonix.mg.fragment.second.ReferenceActivity;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.tone.ToneGenerator;
import com.zenvonix.sensor.SkinSensor;
import com.zenvonix.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The skin test screen's jobs, run as a user would: plug broadcasts, taps, and the sensor stand-in
 * answering on the microphone. Time in the analysis package is Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorJack.class, instrumentedPackages = "com.zenvonix.mg.analysis")
public class SkinTouchTest {
    /**
     * Kept so the login tip test can pause and resume the activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        SensorJack.reset();
        // The flag is static, so a tip shown in one test would otherwise be suppressed in the
        // next.
        java.lang.reflect.Field tipShown = SkinTouchFragment.class.getDeclaredField("loginTipShown");
        tipShown.setAccessible(true);
        tipShown.setBoolean(null, false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] kept = storage().listFiles();
        for (int i = 0; kept != null && i < kept.length; i++) {
            kept[i].delete();
        }
        storage().delete();
    }

    @After
    public void tearDown() {
        ToneGenerator.getInstance().stop();
        AnalysisManager.getInstance().stopAnalysis();
    }

    @Test
    public void verificationFailsOnSilenceAndSucceedsWithAnswers() {
        open();
        // Plugged with nothing queued, the screen shows the verifying text while only silence is
        // recorded.
        plug(1);
        assertEquals(main.getString(R.string.skintouch_device_verify), text(R.id.skintouch_top_water_center_text));
        // Waits until the analysis has read at least once, so the clock jump lands while
        // verification is under way.
        for (int i = 0; i < 500 && SensorJack.reads() == 0; i++) {
            idle(20);
        }
        // 11 s on the instrumented clock exceeds the 10 s wait, so the plug tip and the mask
        // appear.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        untilText(R.id.skintouch_top_water_center_text, main.getString(R.string.skintouch_water_plug_tip));
        assertEquals(View.VISIBLE, view(R.id.skintouch_top_mask).getVisibility());

        // Unplugging, then plugging again through ready() with answers queued, passes verification
        // and shows the forehead tip.
        plug(0);
        ready();
        assertEquals(main.getString(R.string.skintouch_test_forehead_tip), text(R.id.skintouch_top_water_center_text));
    }

    @Test
    public void readingIsScoredShownSavedAndUploadedWhenSignedIn() throws Exception {
        // Started here and stopped at the end of this test only; the other tests run without a
        // server.
        StubServer server = TestSupport.startServer();
        UserManager.getInstance().signUp("skin@example.com", "secret");
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return UserManager.getInstance().isLoggedIn();
            }
        });
        open();
        ready();
        tap(R.id.skintouch_top_face_btn);
        // Reading 500 scores 53%, and the saved record has type 1 with care on (the default state)
        // and value 53.
        measure(500, "53%");

        List<Item> items = UserDataDao.getInstance(main).getAllRecords();
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).testType);
        assertEquals(1, items.get(0).ifCare);
        assertEquals(53, items.get(0).value);
        JSONArray uploaded = new JSONArray();
        // The upload happens later, so the server's data/download is polled for this user for up
        // to about 10 s.
        for (int i = 0; i < 500 && uploaded.length() == 0; i++) {
            idle(20);
            uploaded = post(server.url() + "data/download", "userid=" + UserManager.getInstance().getUserId());
        }
        JSONObject record = uploaded.getJSONObject(0);
        assertEquals(53, record.getInt("water"));
        // The upload carries the raw reading as c, beside water 53, oil 21 and body 1.
        assertEquals(500, record.getInt("c"));
        assertEquals(21, record.getInt("oil"));
        assertEquals(1, record.getInt("body"));

        // Back to the skin test twice through the account screen: nothing is kept, nothing goes up again.
        for (int n = 0; n < 2; n++) {
            tap(R.id.mUserPhoto);
            main.findViewById(R.id.slide_menu_item_user).performClick();
            for (int i = 0; i < 40; i++) {
                idle(20);
            }
        }
        assertEquals(1, post(server.url() + "data/download", "userid=" + UserManager.getInstance().getUserId()).length());
        server.stop();
    }

    @Test
    public void switchSetsCareStateOfGuestRecordsKeptAsFiles() throws Exception {
        open();
        ready();
        assertEquals(main.getString(R.string.skintouch_switch_care), text(R.id.skintouch_top_switch_tip_text));
        measure(400, "46%");
        // A guest sees hint_login once the reading shows.
        untilShown(R.id.hint_login);

        tap(R.id.skintouch_top_switch_btn);
        assertEquals(main.getString(R.string.skintouch_switch_nocare), text(R.id.skintouch_top_switch_tip_text));
        SensorJack.feed(SkinSensor.answer(0));
        // As a user's hand takes it, the next reading falls in a later second (a guest file's name).
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(10);
        }
        measure(800, "65%");

        // The first reading keeps care on (1), and the second, taken after the switch, has care
        // off (0). Both stay in files because a guest's records are not uploaded.
        List<Item> items = UserDataDao.getInstance(main).getAllRecords();
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).ifCare);
        assertEquals(46, items.get(0).value);
        assertEquals(0, items.get(1).ifCare);
        assertEquals(65, items.get(1).value);
        assertEquals(2, storage().list().length);

        // The login tip started during verification comes first. Tapping the result then opens
        // ReferenceActivity.
        assertEquals(NoLoginTipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.skintouch_top_water_center_result_text);
        assertEquals(ReferenceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFramesPauseAndTapOnMaskResumes() {
        open();
        ready();
        // 150 no-skin answers in a row make the screen pause with the mask shown. A tap on the
        // mask resumes at the forehead tip.
        for (int i = 0; i < 150; i++) {
            SensorJack.feed(SkinSensor.answer(0));
        }
        untilText(R.id.skintouch_top_water_center_text, main.getString(R.string.skintouch_pause_tip));
        assertEquals(View.VISIBLE, view(R.id.skintouch_top_mask).getVisibility());

        tap(R.id.skintouch_top_mask);
        assertEquals(main.getString(R.string.skintouch_test_forehead_tip), text(R.id.skintouch_top_water_center_text));
        assertEquals(View.GONE, view(R.id.skintouch_top_mask).getVisibility());
    }

    @Test
    public void shareReachesTheResultCallback() {
        open();
        tap(R.id.title_bar_right_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first share item must end in the share result toast after one more looper
        // step.
        shadowOf(dialog).clickOnItem(0);
        idle(20);
        assertEquals(main.getString(R.string.skintouch_test_result_share), TestSupport.latestToast());
    }

    @Test
    public void guestGetsTheLoginTipOnceAndThePhotoOpensLogin() {
        open();
        ready();
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(NoLoginTipActivity.class.getName(), tip.getComponent().getClassName());
        // The screen is paused while the tip is open, as it would be behind another activity.
        controller.pause();
        for (int i = 0; i < 20; i++) {
            idle(5);
        }
        NoLoginTipActivity tipScreen = Robolectric.buildActivity(NoLoginTipActivity.class, tip).setup().get();
        // The tip's not-now button finishes it. After resuming, the queued answer lets
        // verification clear the mask, and no second tip is started.
        tipScreen.findViewById(R.id.tip_no_login_btn).performClick();
        SensorJack.feed(SkinSensor.answer(0));
        controller.resume();
        untilGone(R.id.skintouch_top_mask);
        assertTrue(tipScreen.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // For a guest, the photo opens the account screen.
        tap(R.id.mUserPhoto);
        assertTrue(centre() instanceof UserFragment);
    }

    @Test
    public void tipLoginOpensTheAccountAndTheMenuBringsTheSkinTestBack() {
        open();
        ready();
        NoLoginTipActivity tipScreen = Robolectric.buildActivity(NoLoginTipActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The tip's login button switches the centre to UserFragment, and the user menu item then
        // brings SkinTouchFragment back.
        tipScreen.findViewById(R.id.tip_login_btn).performClick();
        idle(0);
        assertTrue(centre() instanceof UserFragment);
        main.findViewById(R.id.slide_menu_item_user).performClick();
        idle(100);
        assertTrue(centre() instanceof SkinTouchFragment);
    }

    @Test
    public void finishedScanOffersLoginWithoutHoldingTheMainThread() throws Exception {
        open();
        // The listener class is not public, so it is built by reflection around the current
        // fragment.
        java.lang.reflect.Constructor<?> finish = Class.forName("com.zenvonix.mg.fragment.ScanFinishListener")
                .getDeclaredConstructor(SkinTouchFragment.class);
        finish.setAccessible(true);
        long start = System.currentTimeMillis();
        ((com.zenvonix.mg.callback.SimpleListener) finish.newInstance(centre())).onAction();
        // onAction must return within a second of wall time and leave hint_login visible.
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertEquals(View.VISIBLE, view(R.id.hint_login).getVisibility());
    }

    /** Where MeasureFileStore keeps the records it could not upload. */
    private static File storage() throws Exception {
        java.lang.reflect.Field dir = MeasureFileStore.class.getDeclaredField("storageDir");
        dir.setAccessible(true);
        return new File((String) dir.get(null));
    }

    private void open() {
        // setup() takes the activity through create, start and resume before the first looper
        // step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(0);
    }

    /** Plugs in a sensor that answers while it touches no skin, and waits until it is verified. */
    private void ready() {
        // Three no-skin answers are queued before plugging, so verification finds the sensor
        // answering.
        for (int i = 0; i < 3; i++) {
            SensorJack.feed(SkinSensor.answer(0));
        }
        plug(1);
        untilGone(R.id.skintouch_top_mask);
    }

    /** Touches the skin: the sensor answers with the reading, and the score must show. */
    private void measure(int reading, String score) {
        // Two answers carry the reading and a zero answer follows, as if the skin were lifted. The
        // score must show and the mask go away.
        SensorJack.feed(SkinSensor.answer(reading));
        SensorJack.feed(SkinSensor.answer(reading));
        SensorJack.feed(SkinSensor.answer(0));
        untilText(R.id.skintouch_top_water_center_result_text, score);
        untilGone(R.id.skintouch_top_mask);
    }

    private void plug(int state) {
        // Sticky, so receivers registered later still get it. A state of 1 means plugged, 0
        // unplugged.
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle(0);
    }

    private Fragment centre() {
        return main.getSupportFragmentManager().findFragmentById(R.id.app_center_frame);
    }

    private View view(int id) {
        return centre().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(int id) {
        view(id).performClick();
        idle(0);
    }

    private void untilText(int id, String expected) {
        // At most 750 steps of 20 ms on the looper clock. The assertion afterwards fails with the
        // text actually shown.
        for (int i = 0; i < 750 && !expected.equals(text(id)); i++) {
            idle(20);
        }
        assertEquals(expected, text(id));
    }

    private void untilShown(int id) {
        for (int i = 0; i < 750 && view(id).getVisibility() != View.VISIBLE; i++) {
            idle(20);
        }
        assertEquals(View.VISIBLE, view(id).getVisibility());
    }

    private void untilGone(int id) {
        for (int i = 0; i < 750 && view(id).getVisibility() != View.GONE; i++) {
            idle(20);
        }
        assertEquals(View.GONE, view(id).getVisibility());
    }

    /** Runs the main looper for millis of its clock, then lets the other threads work briefly. */
    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs what falls due. The 5 ms sleep
        // gives worker threads real time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data array of the server stand-in's answer to a form post. */
    private static JSONArray post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        // The "\A" delimiter makes the whole response a single token.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body).getJSONArray("data");
    }
}
