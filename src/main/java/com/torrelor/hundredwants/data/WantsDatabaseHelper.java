package com.torrelor.hundredwants.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper for the wishlist app. Manages database creation and version management.
 */
public class WantsDatabaseHelper extends SQLiteOpenHelper {
    /** Name of the database file */
    private static final String DATABASE_NAME = "shelter.db";
    /**
     * Database version. If you change the database schema, you must increment the database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Constructs a new instance of {@link WantsDatabaseHelper}.
     *
     * @param context of the app
     */
    public WantsDatabaseHelper (Context context) {
        // Passing null keeps the default cursor factory. Raising DATABASE_VERSION calls onUpgrade,
        // which changes nothing, so the schema stays as onCreate built it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is created for the first time.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // table with wants belonging to the active wants activity
        String SQL_CREATE_ACTIVE_TABLE = "CREATE TABLE IF NOT EXISTS " + WantsContract.PATH_ACTIVE + " (" +
                WantsContract.ActiveEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                WantsContract.ActiveEntry.COLUMN_NR + " INTEGER NOT NULL, " +
                WantsContract.ActiveEntry.COLUMN_TEXT + " TEXT NOT NULL, " +
                WantsContract.ActiveEntry.COLUMN_CATEGORY + " INTEGER NOT NULL DEFAULT 0, " +
                WantsContract.ActiveEntry.COLUMN_INSERT_DATE + " DATE NOT NULL);";
        // The number column is neither unique nor indexed, so duplicate numbers are stored. Only
        // _id identifies a row, and AUTOINCREMENT keeps it from being reused after deletes.
        sqLiteDatabase.execSQL(SQL_CREATE_ACTIVE_TABLE);

        // table with wants belonging to the finished wants activity
        String SQL_CREATE_INACTIVE_TABLE = "CREATE TABLE IF NOT EXISTS " + WantsContract.PATH_INACTIVE + " (" +
                WantsContract.InactiveEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                WantsContract.InactiveEntry.COLUMN_NR + " INTEGER NOT NULL, " +
                WantsContract.InactiveEntry.COLUMN_TEXT + " TEXT NOT NULL, " +
                WantsContract.ActiveEntry.COLUMN_CATEGORY + " INTEGER NOT NULL DEFAULT 0, " +
                WantsContract.InactiveEntry.COLUMN_INSERT_DATE + " DATE NOT NULL," +
                WantsContract.InactiveEntry.COLUMN_COMPLETION_DATE + " DATE NOT NULL);";
        // The inactive table takes its category column name from ActiveEntry, which is the same
        // string. Because completionDate is NOT NULL, an insert without it returns -1.
        sqLiteDatabase.execSQL(SQL_CREATE_INACTIVE_TABLE);
    }

    /**
     * Nothing necessary.
     * This is called when the database needs to be upgraded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
