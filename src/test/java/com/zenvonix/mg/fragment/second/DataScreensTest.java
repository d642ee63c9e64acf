/*
 * Checks DataMonthActivity and DataDayActivity against face water records (area 1, type 1) placed
 * at set hours of today. Each activity is started through its static start helper, and the intent
 * that Robolectric captures on the application is used to build it. Assertions read the on-screen
 * texts and the chart series fields the activities expose, so they fix both the period labels and
 * the way readings are grouped and averaged into slots.
 */
package com.zenvonix.mg.fragment.second;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvonix.mg.R;
import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * DataMonthActivity and DataDayActivity on records of today put in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {
    /** Today's local midnight, in seconds. */
    private static final long TODAY = DateUtils.parseSlashDateMillis(DateUtils.todayDateString()) / 1000;
    /**
     * Seconds, like TODAY; record times are today's midnight plus hour offsets.
     */
    private static final long HOUR = 3600;

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Area and type are fixed at 1 and 1; only care, value and time vary.
     */
    private void save(int care, int value, long seconds) {
        UserDataDao.getInstance(app).saveRecord(new Item(1, 1, care, value, seconds));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The last element is the slot of the latest period shown.
     */
    private static double last(java.util.LinkedList<Double> series) {
        return series.getLast();
    }

    @Test
    public void monthScreenShowsPeriodsSummaryAndAveragedChart() {
        // Three care 0 readings today (9:00, 9:00:30, 15:00) and one care 1 at 10:00. The care 1
        // reading 40 days back lies outside the current week and month.
        save(0, 45, TODAY + 9 * HOUR);
        save(0, 46, TODAY + 9 * HOUR + 30);
        save(0, 47, TODAY + 15 * HOUR);
        save(1, 70, TODAY + 10 * HOUR);
        save(1, 20, TODAY - 40 * 86400);

        // Same extras the Analysis screen sends: type 1 and the averages 45 and 60.
        DataMonthActivity.start(app, 1, 45, 60);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataMonthActivity a = Robolectric.buildActivity(DataMonthActivity.class, intent).setup().get();

        // Opens on the current week: four readings, three good, one moist, no dry.
        String today = DateUtils.todayDateString();
        String monday = DateUtils.weekStartDate();
        assertEquals(monday + "\t\t" + today, text(a.findViewById(R.id.data_time_center_view)));
        // The summary's first argument is the length of the period in days (7 for a week, 31 in
        // the month test), and the second is the number of readings in it.
        assertEquals(a.getString(R.string.analysis_summary, 7, 4) + "\n" + a.getString(R.string.analysis_good_condition, 3)
                + a.getString(R.string.analysis_moist_and_dry_percentage, 1, 0) + "\n"
                + a.getString(R.string.analysis_moist_problem), text(a.findViewById(R.id.data_analysis_txt)));
        assertEquals(View.GONE, a.findViewById(R.id.noRecords).getVisibility());
        // Today's readings are averaged once, (45 + 46 + 47) / 3, in the slot of today's weekday from Monday.
        long weekday = Math.round((TODAY * 1000 - DateUtils.parseSlashDateMillis(monday)) / 86400000.0);
        assertEquals(weekday + 1, a.chartValuesA.size());
        assertEquals(46.0, last(a.chartValuesA), 0);
        assertEquals(70.0, last(a.chartValuesB), 0);

        // Day: per-minute averages, one leading slot per 4 hours before the first reading.
        a.findViewById(R.id.anDay).performClick();
        assertEquals(today, text(a.findViewById(R.id.data_time_center_view)));
        // 45 and 46 share the 9:00 minute and appear as 45.0, so the minute average drops the
        // fraction. A 9:00 first reading gives 9 / 4 = 2 leading zeros, and the 10:00 care reading
        // likewise gets 2.
        assertEquals(Arrays.asList(0.0, 0.0, 45.0, 47.0), a.chartValuesA);
        assertEquals(Arrays.asList(0.0, 0.0, 70.0), a.chartValuesB);

        // Yesterday has no readings: the no-records view shows, the text is empty, and the chart
        // has no slots. Stepping right returns to today.
        a.findViewById(R.id.data_time_left_btn).performClick();
        assertEquals(DateUtils.yesterday(today), text(a.findViewById(R.id.data_time_center_view)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noRecords).getVisibility());
        assertEquals("", text(a.findViewById(R.id.data_analysis_txt)));
        assertEquals(0, a.chartValuesA.size());
        a.findViewById(R.id.data_time_right_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.noRecords).getVisibility());

        // Month: per-week averages after day-of-month / 5 + 1 leading slots.
        a.findViewById(R.id.anMonth).performClick();
        assertEquals(today.substring(0, 7), text(a.findViewById(R.id.data_time_center_view)));
        // On the 17th, for example, 17 / 5 + 1 = 4 leading slots, then the week's average 46 in
        // the next slot.
        int slots = Integer.parseInt(today.substring(8)) / 5 + 1;
        assertEquals(slots + 1, a.chartValuesA.size());
        assertEquals(46.0, last(a.chartValuesA), 0);

        // Week steps: whole Monday-Sunday weeks back; an empty week empties the chart; forward ends on this week.
        a.findViewById(R.id.anWeek).performClick();
        // One step back shows the whole previous Monday-to-Sunday week, which has no readings, so
        // the chart is empty.
        a.findViewById(R.id.data_time_left_btn).performClick();
        assertEquals(DateUtils.previousWeek(monday) + "\t\t" + DateUtils.yesterday(monday),
                text(a.findViewById(R.id.data_time_center_view)));
        assertEquals(0, a.chartValuesA.size());
        a.findViewById(R.id.data_time_right_btn).performClick();
        assertEquals(monday + "\t\t" + today, text(a.findViewById(R.id.data_time_center_view)));
    }

    @Test
    public void monthViewCoversItsWholeMonth() {
        // The latest past month of 31 days: a reading on its 31st and one on the next day.
        Calendar c = Calendar.getInstance();
        // Starting from day 1 keeps month steps valid. The loop walks back to the latest past
        // month with 31 days, and back counts the steps needed to reach it in the month view.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int back = 0;
        do {
            c.add(Calendar.MONTH, -1);
            back++;
        } while (c.getActualMaximum(Calendar.DAY_OF_MONTH) != 31);
        c.set(Calendar.DAY_OF_MONTH, 31);
        // Noon keeps the reading on the 31st. The second reading a day later lands on the next
        // month's 1st, outside the shown month.
        c.set(Calendar.HOUR_OF_DAY, 12);
        save(0, 45, c.getTimeInMillis() / 1000);
        save(0, 60, c.getTimeInMillis() / 1000 + 86400);

        DataMonthActivity.start(app, 1, 45, 60);
        DataMonthActivity a = Robolectric.buildActivity(DataMonthActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        a.findViewById(R.id.anMonth).performClick();
        for (int i = 0; i < back; i++) {
            a.findViewById(R.id.data_time_left_btn).performClick();
        }
        // Only the first summary line is compared: 31 days and 1 reading, so the next-month
        // reading is not counted.
        assertEquals(a.getString(R.string.analysis_summary, 31, 1),
                text(a.findViewById(R.id.data_analysis_txt)).split("\n")[0]);
        assertEquals(45.0, last(a.chartValuesA), 0);
    }

    @Test
    public void dayScreenChartsTheDaysRecordsOfTheType() {
        // Care 0 readings 40 and 60 share the 9:00 minute and average to 50. Care 1 readings 45,
        // 46 and 47 share the 20:00 minute and average to 46. Yesterday's 10 and the area 2 record
        // stay out of both series.
        save(0, 40, TODAY + 9 * HOUR);
        save(0, 60, TODAY + 9 * HOUR + 30);
        save(1, 70, TODAY + 10 * HOUR);
        save(1, 45, TODAY + 20 * HOUR);
        save(1, 46, TODAY + 20 * HOUR + 20);
        save(1, 47, TODAY + 20 * HOUR + 40);
        save(1, 10, TODAY - 86400 + 20 * HOUR);
        UserDataDao.getInstance(app).saveRecord(new Item(2, 1, 0, 30, TODAY + 11 * HOUR));

        // The title shows this moment formatted to the second, so the day screen takes its date
        // from the millisecond value passed to start.
        long noon = (TODAY + 12 * HOUR) * 1000;
        DataDayActivity.start(app, 1, noon);
        DataDayActivity a = Robolectric.buildActivity(DataDayActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();

        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(noon)),
                text(a.findViewById(R.id.bbs_title_bar_center_view)));
        assertEquals(Arrays.asList(0.0, 0.0, 50.0), a.firstSeries);
        assertEquals(Arrays.asList(0.0, 0.0, 70.0, 46.0), a.secondSeries);
    }
}
