/*
 * Static helpers that reach the wants through the content resolver: one finds the next free want
 * number across both tables, the other stores a new active want stamped with today's date.
 */
package com.torrelor.hundredwants;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torrelor.hundredwants.data.WantsContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Functions on the wants that several screens share.
 */
public class sharedFunctions {

    /**
     * The number for the next want: one more than the highest number of the active and the
     * inactive wants, 1 when there are none.
     */
    public static int getNextWantNumber(Context context) {
        int highest = 0;
        String[] projection = {"MAX(" + WantsContract.ActiveEntry.COLUMN_NR + ")"};
        for (Uri uri : new Uri[]{WantsContract.ActiveEntry.CONTENT_URI, WantsContract.InactiveEntry.CONTENT_URI}) {
            // On an empty table MAX yields one null value, which getInt reads as 0, so highest is
            // unchanged and an empty store gives 1. Example: an active maximum of 1 and an
            // inactive maximum of 7 give 8.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                highest = Math.max(highest, cursor.getInt(0));
            }
            cursor.close();
        }
        return highest + 1;
    }

    /**
     * Inserts a want with the given number and text, dated today, into the active wants.
     */
    public static void insertActiveWant(Context context, int nr, String text) {
        ContentValues values = new ContentValues();
        values.put(WantsContract.ActiveEntry.COLUMN_NR, nr);
        values.put(WantsContract.ActiveEntry.COLUMN_TEXT, text);
        values.put(WantsContract.ActiveEntry.COLUMN_INSERT_DATE,
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        context.getContentResolver().insert(WantsContract.ActiveEntry.CONTENT_URI, values);
    }
}
