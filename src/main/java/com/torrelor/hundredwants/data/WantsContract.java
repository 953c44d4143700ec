package com.torrelor.hundredwants.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * API Contract for the provider of the data for the wishlist activity.
 */
public class WantsContract {
    /**
     * To prevent someone from accidentally instantiating the contract class,
     * make the constructor private.
     */
    private WantsContract() {
    }
    /**
     * The "Content authority" is a name for the entire content provider, similar to the
     * relationship between a domain name and its website.  A convenient string to use for the
     * content authority is the package name for the app, which is guaranteed to be unique on the
     * device.
     */
    public static final String CONTENT_AUTHORITY = "com.torrelor.hundredwants";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_CATEGORIES = "categories";
    /**
     * These path strings are also the SQLite table names in WantsDatabaseHelper and WantsProvider.
     * Renaming one changes both the URI and the table.
     */
    public static final String PATH_ACTIVE = "activeWants";
    public static final String PATH_INACTIVE = "inactiveWants";

    /**
     * Column names match InactiveEntry except for the completion date. WantsProvider reads
     * COLUMN_NR and COLUMN_TEXT through ActiveEntry even for inactive inserts, which works only
     * while the strings stay equal.
     */
    public static final class ActiveEntry implements android.provider.BaseColumns {
        /**
         * The content URI to access the wants of the active activity from the provider.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_ACTIVE);

        /**
         * The MIME type of the {@link #CONTENT_URI} for a list of wants.
         */
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ACTIVE;

        /**
         * The MIME type of the {@link #CONTENT_URI} for a single want.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ACTIVE;

        /**
         * _id of the table.
         */
        public final static String _ID = BaseColumns._ID;

        /**
         * Number aka the unique ID of the want (separate from _id which is unique of the SQLite table)
         */
        public static final String COLUMN_NR = "number";

        /**
         * Name of the want, also its string value
         */
        public static final String COLUMN_TEXT = "text";

        /**
         * Date when the user entered the want into the wishlist
         */
        public final static String COLUMN_INSERT_DATE = "insertDate";

        /**
         * Category the want belongs to
         */
        public final static String COLUMN_CATEGORY = "category";
    }

    /**
     * Same columns as ActiveEntry plus COLUMN_COMPLETION_DATE, which the inactive table requires
     * to be non-null.
     */
    public static final class InactiveEntry implements android.provider.BaseColumns {
        /**
         * The content URI to access the wants of the finished wants activity from the provider.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, PATH_INACTIVE);

        /**
         * The MIME type of the {@link #CONTENT_URI} for a list of wants.
         */
        public static final String CONTENT_LIST_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_INACTIVE;

        /**
         * The MIME type of the {@link #CONTENT_URI} for a single want.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_INACTIVE;

        /**
         * _id of the table.
         */
        public final static String _ID = BaseColumns._ID;

        /**
         * Number aka the unique ID of the want (separate from _id which is unique of the SQLite table)
         */
        public static final String COLUMN_NR = "number";

        /**
         * Name of the want, also its string value
         */
        public static final String COLUMN_TEXT = "text";

        /**
         * Date when the user entered the want into the wishlist
         */
        public final static String COLUMN_INSERT_DATE = "insertDate";

        /**
         * Date when the user checked the want as being implemented completely
         */
        public final static String COLUMN_COMPLETION_DATE = "completionDate";

        /**
         * Category the want belongs to
         */
        public final static String COLUMN_CATEGORY = "category";
    }
}
