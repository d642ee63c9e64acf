/*
 * Reads and writes test records in the single table of UserDataDbHelper, turning each row into an
 * Item and back. Nearly every method opens the database itself and closes it at the end or in
 * finally, so callers don't manage the connection. updateByKey and updateRecord return with the
 * database still open. Rows have no key column, so a record is matched on test_type, data_type,
 * if_care and op_time together, and saveRecord uses that match to choose between update and
 * insert. getRecordsLastMonth and getRecordsOnDay treat op_time as seconds.
 */
package com.zenvonix.mg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDataDao {

    /**
     * Created on the first getInstance call; later calls ignore their context and keep the first
     * one.
     */
    private static UserDataDao instance = null;
    private UserDataDbHelper dbHelper;
    private Context context;
    /**
     * Replaced by each open call and closed by close, so it is only usable between those two calls
     * inside a method.
     */
    public SQLiteDatabase database;

    private UserDataDao(Context ctx) {
        this.context = ctx;
    }

    public static UserDataDao getInstance(Context context) {

        if (instance == null) {
            instance = new UserDataDao(context);
        }
        return instance;
    }

    /**
     * getWritableDatabase may create or upgrade the file on first use, through
     * UserDataDbHelper.onCreate or onUpgrade.
     */
    public void open(Context context) {
        dbHelper = UserDataDbHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Does nothing when the database was never opened.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Opens, inserts and closes in one call; the row id or -1 that insert returns is discarded.
     */
    public void insertRow(String tableName, ContentValues contentValues) {

        this.open(context);
        database.insert(tableName, null, contentValues);
        this.close();
    }

    public void deleteAllFrom(String tableName) {
        this.open(context);
        // Removes every row but keeps the table.
        database.execSQL("DELETE FROM " + tableName);
        this.close();
    }

    /**
     * insertRow opens the database again and closes it at the end, so no close is needed here.
     */
    public void insertRecord(Item item) {
        this.open(context);
        ContentValues cv = new ContentValues();
        this.fillValues(item, cv);
        insertRow(UserDataDbHelper.TABLE_NAME, cv);
    }

    /**
     * deleteAllFrom opens the database again and closes it at the end.
     */
    public void clearRecords() {
        this.open(context);
        deleteAllFrom(UserDataDbHelper.TABLE_NAME);
    }

    /**
     * Matches rows on all four columns and returns the number of rows updated; the database is
     * left open afterwards.
     */
    public int updateByKey(ContentValues contentValues, int testType, int dataType, int careStatus, String opTime) {

        this.open(context);

        return database.update(UserDataDbHelper.TABLE_NAME, contentValues, " test_type = ? and data_type = ? and if_care = ? and op_time = ?",
                new String[]{String.valueOf(testType), String.valueOf(dataType), String.valueOf(careStatus), opTime});
    }

    public int updateRecord(Item item) {

        this.open(context);
        ContentValues cv = new ContentValues();
        this.fillValues(item, cv);

        // item.time + "" turns the long time into the text form that the string argument array
        // needs.
        return database.update(UserDataDbHelper.TABLE_NAME, cv, " test_type = ? and data_type = ? and if_care = ? and op_time = ?",
                new String[]{String.valueOf(item.testType), String.valueOf(item.dataType), String.valueOf(item.ifCare), item.time + ""});
    }

    /**
     * Matching uses the same four columns as recordExists, so an item that differs only in value
     * is updated in place.
     */
    public void saveRecord(Item item) {
        if (this.recordExists(item)) {
            LogUtils.d("DBManager", "save");
            this.updateRecord(item);
        } else {
            LogUtils.d("DBManager", "update");
            this.insertRecord(item);
        }
    }

    public boolean recordExists(Item item) {
        boolean result = false;
        Cursor cursor = null;
        try {
            this.open(context);
            // A null columns argument selects every column; only whether a row exists is used.
            cursor = database.query(UserDataDbHelper.TABLE_NAME, null, " test_type = ? and data_type = ? and if_care = ? and op_time = ?",
                    new String[]{String.valueOf(item.testType), String.valueOf(item.dataType), String.valueOf(item.ifCare), item.time + ""}, null, null, null, null);
            if (cursor != null) {
                // moveToFirst is true only when at least one row matched; any exception leaves the
                // result false.
                result = cursor.moveToFirst();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return result;
    }

    public List<Item> getAllRecords() {
        Cursor cursor = null;
        // An empty table gives an empty list; an exception during the read returns the rows read
        // so far.
        List<Item> records = new ArrayList<Item>();
        try {
            this.open(context);
            cursor = database.rawQuery("SELECT * FROM " + UserDataDbHelper.TABLE_NAME, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes are looked up by name on each row. The Item constructor takes
                    // test type, data type, care flag, result and time, in this order.
                    int testType = cursor.getInt(cursor.getColumnIndex("test_type"));
                    int dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                    int careStatus = cursor.getInt(cursor.getColumnIndex("if_care"));
                    int testResult = cursor.getInt(cursor.getColumnIndex("test_result"));
                    // op_time is read as a long and the other columns as ints, matching the
                    // INTEGER columns.
                    long opTime = cursor.getLong(cursor.getColumnIndex("op_time"));
                    Item item = new Item(testType, dataType, careStatus, testResult, opTime);
                    records.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return records;
    }

    public List<Item> getRecordsLastMonth(int testType) {
        Cursor cursor = null;
        List<Item> records = new ArrayList<Item>();
        try {
            this.open(context);

            // 2592000000 ms is 30 days, and dividing by 1000 turns the cutoff into seconds. Rows
            // from the last 30 days, with op_time at or after the cutoff, match.
            long since = (System.currentTimeMillis() - 2592000000L) / 1000;

            String sql = "SELECT * FROM " + UserDataDbHelper.TABLE_NAME + " WHERE op_time >= " + since + " AND test_type ='" + testType + "'";
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("test_type"));
                    int dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                    int careStatus = cursor.getInt(cursor.getColumnIndex("if_care"));
                    int testResult = cursor.getInt(cursor.getColumnIndex("test_result"));
                    long opTime = cursor.getLong(cursor.getColumnIndex("op_time"));
                    Item item = new Item(type, dataType, careStatus, testResult, opTime);
                    records.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return records;
    }

    public List<Item> getRecordsByMonth(String month, int testType) {
        List<Item> itemList = new ArrayList<Item>();
        Cursor cursor = null;
        try {
            this.open(context);

            // LIKE compares op_time as text, so the pattern is the month string followed by % and
            // matches op_time values that start with those characters; a null month becomes the
            // text "null".
            cursor = database.query(UserDataDbHelper.TABLE_NAME, null, " test_type = ? and op_time LIKE ?",
                    new String[]{String.valueOf(testType), String.valueOf(new StringBuilder(String.valueOf(month)).append("%").toString())}, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("test_type"));
                    int dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                    int careStatus = cursor.getInt(cursor.getColumnIndex("if_care"));
                    int testResult = cursor.getInt(cursor.getColumnIndex("test_result"));
                    long opTime = cursor.getLong(cursor.getColumnIndex("op_time"));
                    Item item = new Item(type, dataType, careStatus, testResult, opTime);
                    itemList.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return itemList;
    }

    public List<Item> getRecordsBetween(long startTime, long endTime, int testType) {
        List<Item> itemList = new ArrayList<Item>();
        Cursor cursor = null;
        try {
            this.open(context);
            // Both bounds are inclusive and use whatever unit op_time is stored in.
            String sql = "SELECT * FROM " + UserDataDbHelper.TABLE_NAME + " WHERE op_time >= " + startTime + " AND op_time <= " + endTime + " AND test_type =" + testType;
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("test_type"));
                    int dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                    int careStatus = cursor.getInt(cursor.getColumnIndex("if_care"));
                    int testResult = cursor.getInt(cursor.getColumnIndex("test_result"));
                    long opTime = cursor.getLong(cursor.getColumnIndex("op_time"));
                    Item item = new Item(type, dataType, careStatus, testResult, opTime);
                    itemList.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return itemList;
    }

    public List<Item> getRecordsOnDay(String timeString, int testType) {
        List<Item> itemList = new ArrayList<Item>();
        Cursor cursor = null;
        try {
            this.open(context);
            // timeString must be a whole number, and 86400 is one day in seconds. The upper bound
            // is inclusive, so a row at exactly the next day's start matches too. A non-numeric
            // string throws NumberFormatException, which is caught below and gives an empty list.
            String sql = "SELECT * FROM " + UserDataDbHelper.TABLE_NAME + " WHERE op_time >= " + timeString + " AND op_time <= " + (Long.parseLong(timeString) + 86400L)
                    + " AND test_type = " + testType;
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("test_type"));
                    int dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                    int careStatus = cursor.getInt(cursor.getColumnIndex("if_care"));
                    int testResult = cursor.getInt(cursor.getColumnIndex("test_result"));
                    long opTime = cursor.getLong(cursor.getColumnIndex("op_time"));
                    Item item = new Item(type, dataType, careStatus, testResult, opTime);
                    itemList.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        return itemList;
    }

    public void deleteTable(String tableName) {
        this.open(context);
        try {
            // Same effect as deleteAllFrom, but errors are caught and the database is closed in
            // finally.
            database.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    private void fillValues(Item item, ContentValues contentValues) {

        if (item != null && contentValues != null) {
            // Clearing first drops any keys already in contentValues; a null item or null
            // contentValues leaves it unchanged.
            contentValues.clear();
            contentValues.put("test_type", item.testType);
            contentValues.put("data_type", item.dataType);
            contentValues.put("if_care", item.ifCare);
            contentValues.put("test_result", item.value);
            contentValues.put("op_time", item.time);
        }
    }

}
