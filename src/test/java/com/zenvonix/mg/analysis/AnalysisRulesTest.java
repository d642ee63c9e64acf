/*
 * Checks the DateUtils helpers, the record queries and save-over of UserDataDao, the day series
 * built by SkinRecordManager, and the slope and percentages from UserDataManager, all fed by
 * records saved through the DAO. Record times are whole seconds while DateUtils works mostly in
 * milliseconds, so values are multiplied or divided by 1000 wherever the two meet. setUp resets
 * the app's singletons before it fetches the DAO. Each test that reads series or percentages calls
 * loadAndCountDays after its saves and before buildSeries or computeSlope.
 */
package com.zenvonix.mg.analysis;

import android.content.Context;

import com.zenvonix.mg.TestSupport;
import com.zenvonix.mg.data.SkinRecordManager;
import com.zenvonix.mg.data.UserDataManager;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.model.ItemPair;
import com.zenvonix.mg.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the data screens rest on: dates, the record queries, the day series and the trend.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisRulesTest {
    /**
     * Seconds in one day, used to step record times, which are stored in seconds.
     */
    private static final long DAY = 86400;
    /** 2024/06/12 00:00 local time, in seconds. */
    private static final long JUNE_12 = DateUtils.parseSlashDateMillis("2024/06/12") / 1000;

    private Context context;
    private UserDataDao dao;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        dao = UserDataDao.getInstance(context);
    }

    /**
     * Renders each item as testType/ifCare/value@time, space separated, so one string comparison
     * checks order, fields and count at once; an empty list gives an empty string.
     */
    private static String values(List<Item> items) {
        StringBuilder s = new StringBuilder();
        for (Item item : items) {
            s.append(item.testType).append('/').append(item.ifCare).append('/').append(item.value)
                    .append('@').append(item.time).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void dateRangesSameDayAndWeekAndParsing() {
        // noon is 12:00 on June 12 in milliseconds, and midnight13 is the first millisecond of
        // June 13.
        long noon = (JUNE_12 + 12 * 3600) * 1000;
        // The call below passes the later time first; the list it expects starts at noon, adds
        // each midnight after it (June 13 and June 14) and ends with the later time itself, 11:00
        // on June 14.
        long midnight13 = (JUNE_12 + DAY) * 1000;
        // An end earlier in its day than the start still gets its own midnight.
        assertEquals(Arrays.asList(noon, midnight13, midnight13 + DAY * 1000, noon + 2 * DAY * 1000 - 3600000),
                DateUtils.dayStartsBetween(noon + 2 * DAY * 1000 - 3600000, noon));
        // Equal ends give a list holding only that instant.
        assertEquals(Arrays.asList(noon), DateUtils.dayStartsBetween(noon, noon));

        // JUNE_12 and the millisecond before midnight13 share a day, while midnight13 itself
        // starts the next one.
        assertTrue(DateUtils.isSameDay(JUNE_12 * 1000, midnight13 - 1));
        assertFalse(DateUtils.isSameDay(midnight13 - 1, midnight13));
        // Weeks run Monday to Sunday: 2024/06/10 is a Monday, 2024/06/16 a Sunday.
        long monday10 = (JUNE_12 - 2 * DAY) * 1000;
        // midnight13 plus four days minus 1 ms is the last millisecond of Sunday June 16, still in
        // the week of Monday the 10th; one millisecond before monday10 falls on Sunday June 9, in
        // the week before.
        assertTrue(DateUtils.isSameWeek(monday10, midnight13 + 4 * DAY * 1000 - 1));
        assertFalse(DateUtils.isSameWeek(monday10 - 1, monday10));

        // A dashed date parses like a slashed one and a dotted date gives 0; the day, week and
        // month helpers must cross month and year ends, and February 2024 has 29 days.
        assertEquals(JUNE_12 * 1000, DateUtils.parseSlashDateMillis("2024-06-12"));
        assertEquals(0, DateUtils.parseSlashDateMillis("12.06.2024"));
        assertEquals("2024/02/29", DateUtils.yesterday("2024/03/01"));
        assertEquals("2025/01/01", DateUtils.tomorrow("2024/12/31"));
        assertEquals("2024/06/05", DateUtils.previousWeek("2024/06/12"));
        assertEquals("2024/06/19", DateUtils.nextWeek("2024/06/12"));
        assertEquals("2024/02/01", DateUtils.firstDayOfMonthString(2024, 2));
        assertEquals(29, DateUtils.daysInMonth(2024, 2));
        // formatDateTime prints local time to the second, and millisToDate drops the time of day,
        // giving that day's midnight.
        assertEquals("2024-06-12 12:00:00", DateUtils.formatDateTime(noon));
        assertEquals(new Date(JUNE_12 * 1000), DateUtils.millisToDate(noon));
        // Monday is 1 and Sunday 7 whatever the device's language.
        assertEquals(3, DateUtils.weekdayNumber("2024/06/12"));
        assertEquals(7, DateUtils.weekdayNumber("2024/06/16"));

        // The week starts on the Monday on or before today, Sundays included.
        Calendar start = Calendar.getInstance();
        // weekStartDate is parsed back to milliseconds and must fall on a Monday, no later than
        // today and less than seven days before it.
        start.setTimeInMillis(DateUtils.parseSlashDateMillis(DateUtils.weekStartDate()));
        long today = DateUtils.parseSlashDateMillis(DateUtils.todayDateString());
        assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
        assertTrue(start.getTimeInMillis() <= today && start.getTimeInMillis() > today - 7 * DAY * 1000);
    }

    /**
     * Saves six records: four in the days from June 12, one that differs only in its first field,
     * and two near the 30-day edge, 29 and 31 days before now.
     */
    @Test
    public void daoQueriesAndSaveUpdatingAnExistingKey() {
        long now = System.currentTimeMillis() / 1000;
        dao.saveRecord(new Item(1, 1, 0, 40, JUNE_12));
        dao.saveRecord(new Item(1, 1, 1, 50, JUNE_12 + DAY));
        dao.saveRecord(new Item(1, 1, 0, 60, JUNE_12 + DAY + 1));
        dao.saveRecord(new Item(2, 1, 0, 70, JUNE_12 + 10));
        dao.saveRecord(new Item(1, 1, 0, 80, now - 29 * DAY));
        dao.saveRecord(new Item(1, 1, 0, 90, now - 31 * DAY));

        // getRecordsOnDay is expected to cover the given second through one DAY later, both ends
        // included: it takes the record at exactly JUNE_12 + DAY but not the one a second later,
        // and it drops the record whose first field is 2.
        assertEquals("1/0/40@" + JUNE_12 + " 1/1/50@" + (JUNE_12 + DAY),
                values(dao.getRecordsOnDay(String.valueOf(JUNE_12), 1)));
        // getRecordsBetween includes its upper bound (the record at JUNE_12 + DAY + 1) and starts
        // after the June 12 midnight record, as its lower bound is JUNE_12 + 1.
        assertEquals("1/1/50@" + (JUNE_12 + DAY) + " 1/0/60@" + (JUNE_12 + DAY + 1),
                values(dao.getRecordsBetween(JUNE_12 + 1, JUNE_12 + DAY + 1, 1)));
        // Only the record 29 days old counts as last month; the one 31 days old and the June
        // records fall outside.
        assertEquals("1/0/80@" + (now - 29 * DAY), values(dao.getRecordsLastMonth(1)));

        // A save that matches an earlier record in its first two fields and time replaces its
        // value (40 becomes 45); one that differs in the second field adds a row, so there are 6 +
        // 1 = 7 records in all.
        dao.saveRecord(new Item(1, 1, 0, 45, JUNE_12));
        dao.saveRecord(new Item(1, 2, 0, 20, JUNE_12));
        assertEquals("1/0/45@" + JUNE_12 + " 1/0/20@" + JUNE_12, values(dao.getRecordsOnDay(String.valueOf(JUNE_12 - DAY), 1)));
        assertEquals(7, dao.getAllRecords().size());
    }

    @Test
    public void daySeriesFillMissingDaysWithPlaceholders() {
        dao.saveRecord(new Item(1, 1, 1, 50, JUNE_12 + 9 * 3600));
        dao.saveRecord(new Item(1, 1, 0, 40, JUNE_12 + 9 * 3600 + 60));
        dao.saveRecord(new Item(1, 2, 0, 30, JUNE_12 + DAY));
        dao.saveRecord(new Item(1, 1, 0, 60, JUNE_12 + 2 * DAY + 10 * 3600));
        // Expected to return 4 for these four saved records.
        assertEquals(4, SkinRecordManager.getInstance().loadAndCountDays(context));

        // Records split by ifCare into left (1) and right (0), one entry per day from June 12 to
        // June 14; a day with no matching record gets an entry with testType -1, value 100,
        // dataType 0 and that day's midnight as its time, and the June 13 record with second field
        // 2 does not fill a slot.
        ItemPair series = SkinRecordManager.getInstance().buildSeries(1, 1);
        assertEquals("1/1/50@" + (JUNE_12 + 9 * 3600) + " -1/1/100@" + (JUNE_12 + DAY)
                + " -1/1/100@" + (JUNE_12 + 2 * DAY), values(series.leftItems));
        assertEquals("1/0/40@" + (JUNE_12 + 9 * 3600 + 60) + " -1/0/100@" + (JUNE_12 + DAY)
                + " 1/0/60@" + (JUNE_12 + 2 * DAY + 10 * 3600), values(series.rightItems));
        assertEquals(0, series.leftItems.get(1).dataType);
        // A first argument of 2 matches none of the saved records, so the series comes back empty.
        assertEquals(0, SkinRecordManager.getInstance().buildSeries(2, 1).leftItems.size());
    }

    @Test
    public void slopeAndPercentagesOfTheWaterReadings() {
        UserDataManager manager = UserDataManager.getInstance();
        dao.saveRecord(new Item(1, 1, 0, 30, JUNE_12));
        SkinRecordManager.getInstance().loadAndCountDays(context);
        manager.computeSlope(1);
        // With a single reading of 30 the low share is 100.
        assertEquals(100, manager.getLowPercent());

        dao.saveRecord(new Item(1, 1, 0, 45, JUNE_12 + 1));
        dao.saveRecord(new Item(1, 2, 0, 80, JUNE_12 + 2));
        dao.saveRecord(new Item(1, 1, 0, 60, JUNE_12 + 3));
        // The records are loaded again after the new saves, so computeSlope sees all four.
        SkinRecordManager.getInstance().loadAndCountDays(context);
        manager.computeSlope(1);
        // n is half the record count (2); water readings sit at x = 15 * index: 0, 15, 45.
        assertEquals(-1.5f, manager.getSlope(), 0.0001f);
        assertEquals(50, manager.getLowPercent());
        assertEquals(50, manager.getMidPercent());
        assertEquals(50, manager.getHighPercent());
    }
}
