/*
 * Creates and versions the SQLite file that UserDataDao uses, which holds one table of test
 * records. A version change in either direction drops the table and creates it again, so stored
 * rows are lost.
 */
package com.zenvonix.mg.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDataDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "cos_user";
    public static final String TABLE_NAME = "cos_user_data_db";
    /**
     * There is no primary key or unique constraint, so duplicate rows can exist; UserDataDao
     * matches rows on test_type, data_type, if_care and op_time. Only op_time is required, and the
     * other columns default to 0.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME +
            " (test_type INTEGER default 0, data_type INTEGER default 0, if_care INTEGER default 0, test_result INTEGER default 0, op_time INTEGER not null);";

    private static UserDataDbHelper instance = null;

    /**
     * Synchronized so that concurrent first calls build only one helper.
     */
    public synchronized static UserDataDbHelper getInstance(Context ctx) {

        if (instance == null) {
            instance = new UserDataDbHelper(ctx);
        }
        return instance;
    }

    private UserDataDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        if (oldVersion != newVersion) {
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_NAME);
            sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        if (oldVersion != newVersion) {
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_NAME);
            sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        }

    }

}
