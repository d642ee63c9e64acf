/*
 * Drives MainActivity under Robolectric after writing Item records straight into UserDataDao, then
 * checks the Analysis screen, the Data strip and the comparison table. The Analysis test covers
 * care-before and care-after percentages, the share dialog and the jump to DataMonthActivity. The
 * Data test covers the strip's adapter, its tap-to-detail panel, the series tabs and the release
 * of the record manager's listener when the section changes. The comparison test loads the table
 * from a stub server, then again with no network. Every test starts from TestSupport.reset and an
 * empty ShadowLog, and screens are read from the fragment in app_center_frame after the main
 * looper is idled.
 */
package com.zenvonix.mg.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvonix.mg.MainActivity;
import com.zenvonix.mg.R;
import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.data.SkinRecordManager;
import com.zenvonix.mg.data.UserDataManager;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.fragment.second.DataMonthActivity;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.Keyframe;
import com.zenvonix.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The analysis screen, the data strip (DataFragment) and the comparison table, run through
 * MainActivity on records put in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisScreenTest {
    /**
     * Fixed when the class loads; record times are in seconds, so every offset below is in seconds
     * too.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        ShadowLog.clear();
    }

    /**
     * Writes straight to the database, so a screen sees the record when it next loads its data.
     */
    private static void save(int area, int dataType, int care, int value, long seconds) {
        UserDataDao.getInstance(RuntimeEnvironment.getApplication())
                .saveRecord(new Item(area, dataType, care, value, seconds));
    }

    /**
     * Idling the main looper for 100 ms lets the fragment transaction and posted work run before
     * the view is fetched.
     */
    private View showSection(MainActivity.Section section) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(section, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.getSupportFragmentManager().findFragmentById(R.id.app_center_frame).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the menu state first and expects it flipped, so the check holds whether the menu
     * starts shown or hidden.
     */
    private void assertTitleButtonTogglesMenu(View screen) {
        boolean hidden = main.getSlideMenu().isMenuHidden();
        screen.findViewById(R.id.title_bar_left_btn).performClick();
        assertEquals(!hidden, main.getSlideMenu().isMenuHidden());
    }

    /**
     * Face is area 1 and head is area 4. Care 0 readings of 40 and 51 give 91 / 2 = 45, shown as
     * 45%. The 99 from 40 days ago falls outside the period and is left out. The head has no care
     * 0 reading, so it shows 0%.
     */
    @Test
    public void analysisShowsLastMonthAveragesSharesAndOpensAnArea() {
        save(1, 1, 0, 40, NOW - 2 * DAY);
        save(1, 1, 0, 51, NOW - DAY);
        save(1, 1, 1, 60, NOW - DAY);
        save(1, 1, 0, 99, NOW - 40 * DAY);
        save(4, 1, 1, 30, NOW);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.slide_menu_item_analysis).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.app_center_frame).getView();

        assertEquals("45%", text(screen, R.id.face_before));
        assertEquals("60%", text(screen, R.id.face_after));
        assertEquals("0%", text(screen, R.id.head_before));
        assertEquals("30%", text(screen, R.id.head_after));
        assertTitleButtonTogglesMenu(screen);

        // The right title button opens a dialog whose first item leads to a StatUtils log line.
        // That line carries the outcome and the face summary text built from the same 45 and 60.
        screen.findViewById(R.id.title_bar_right_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        List<ShadowLog.LogItem> stats = ShadowLog.getLogsForTag("StatUtils");
        assertTrue(stats.get(stats.size() - 1).msg.contains("result=0")
                && stats.get(stats.size() - 1).msg.contains("Face: Before care 45%, After care 60%"));

        // Tapping the face area starts DataMonthActivity with the area type and both averages as
        // int extras.
        screen.findViewById(R.id.analysis_face_ly).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DataMonthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(45, next.getIntExtra("v1", 0));
        assertEquals(60, next.getIntExtra("v2", 0));
    }

    @Test
    public void dataTabsSelectTheSeriesOfSavedRecords() throws Exception {
        // Face water (area 1, type 1) readings fall on day1 and two days later, so the strip holds
        // three days with an empty middle one. The day1 oily reading is a care 0 reading of type
        // 2, shown later under the oily tab.
        long day1 = NOW - 3 * DAY;
        save(1, 1, 1, 60, day1);
        save(1, 1, 0, 40, day1 + 60);
        save(1, 1, 1, 70, NOW - DAY);
        save(1, 2, 0, 20, NOW);
        save(2, 1, 1, 55, NOW);

        View screen = showSection(MainActivity.Section.Data);
        AdapterView<?> strip = (AdapterView<?>) screen.findViewById(R.id.data_points_list);
        // Face water: one entry per day from the first to the last reading, day 2 a placeholder.
        assertEquals(3, strip.getAdapter().getCount());
        // Heights map as 200 - value * 2: care value 60 gives 80 in from, and the care 0 value 40
        // gives 120 in to.
        Keyframe first = (Keyframe) strip.getItemAtPosition(0);
        assertEquals(200 - 60 * 2, first.from.startY, 0);
        assertEquals(200 - 40 * 2, first.to.startY, 0);
        assertNull(((Keyframe) strip.getItemAtPosition(1)).from);

        // The oily tab leaves one entry, 20, at height 160. Switching to hand (area 2) has no oily
        // record. Hand water then has its single 55 reading.
        screen.findViewById(R.id.data_top_item_oily).performClick();
        assertEquals(1, strip.getAdapter().getCount());
        assertEquals(200 - 20 * 2, ((Keyframe) strip.getItemAtPosition(0)).to.startY, 0);
        screen.findViewById(R.id.data_bottom_type_hand).performClick();
        assertEquals(0, strip.getAdapter().getCount());
        screen.findViewById(R.id.data_top_item_water).performClick();
        assertEquals(1, strip.getAdapter().getCount());
        screen.findViewById(R.id.data_bottom_type_face).performClick();
        // Idling lays out the strip again after the tab change, so getChildAt returns the face
        // cells.
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the first reading shows its detail; close hides it.
        View cell = strip.getChildAt(0);
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date(day1 * 1000)), text(cell, R.id.data_date_item));
        // A tap is simulated as a down/up pair 50 ms apart at the cell's horizontal centre,
        // dispatched to the strip itself.
        long t = SystemClock.uptimeMillis();
        float x = cell.getLeft() + cell.getWidth() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.data_top_item_detail_ly).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(day1 * 1000)),
                text(screen, R.id.data_top_item_detail_date));
        assertEquals("60%", text(screen, R.id.data_top_item_detail_water));
        assertEquals("40%", text(screen, R.id.data_top_item_detail_oil));
        screen.findViewById(R.id.data_top_item_detail_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.data_top_item_detail_ly).getVisibility());

        // The last day has a care reading but only a placeholder for the other series: no value shown.
        cell = strip.getChildAt(2);
        // Later event times than the first tap keep this down/up pair from being read as part of
        // the earlier gesture.
        x = cell.getLeft() + cell.getWidth() / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("70%", text(screen, R.id.data_top_item_detail_water));
        assertEquals("", text(screen, R.id.data_top_item_detail_oil));

        assertTitleButtonTogglesMenu(screen);

        // Another section closes the strip, and the record manager lets go of its listener.
        main.showSection(MainActivity.Section.Analysis, false);
        shadowOf(Looper.getMainLooper()).idle();
        Field listeners = SkinRecordManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(SkinRecordManager.getInstance())).isEmpty());
    }

    @Test
    public void comparisonTableIsParsedOnlineAndFromTheCacheOffline() throws Exception {
        // The Analysis screen fetches the table from the stub server. The wait ends once the
        // response has been stored under compare_data, and the parsed table holds three oil and
        // three water ranges.
        StubServer server = TestSupport.startServer();
        showSection(MainActivity.Section.Analysis);
        TestSupport.waitFor(new TestSupport.Condition() {
            public boolean holds() {
                return !InitApplication.getInstance().getPreferences().getString("compare_data", "").isEmpty();
            }
        });
        assertEquals(3, ranges("oilRanges"));
        assertEquals(3, ranges("waterRanges"));
        server.stop();

        // After reset and with no active network, fetchCompareData runs first and the Analysis
        // screen then loads the table again. The counts must stay at three rather than grow to
        // six.
        TestSupport.reset();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        UserDataManager.getInstance().fetchCompareData(context);
        // Opening Analysis again replaces the table instead of appending it.
        showSection(MainActivity.Section.Analysis);
        assertEquals(3, ranges("oilRanges"));
        assertEquals(3, ranges("waterRanges"));
    }

    /**
     * Reads the size of a private list on the MeasureFileStore singleton by reflection.
     */
    private static int ranges(String name) throws Exception {
        Field field = MeasureFileStore.class.getDeclaredField(name);
        field.setAccessible(true);
        return ((List<?>) field.get(MeasureFileStore.getInstance())).size();
    }
}
