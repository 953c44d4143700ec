package com.torrelor.hundredwants.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * {@link ContentProvider} for Wishlist app.
 */

public class WantsProvider extends ContentProvider {

    /**
     * URI matcher code for the content URI for the active wants table
     */
    private static final int ACTIVE_WANTS = 100;
    /**
     * URI matcher code for the content URI for a single want in the active wants table
     */
    private static final int ACTIVE_WANT_ID = 101;
    /**
     * URI matcher code for the content URI for the inactive wants table
     */
    private static final int INACTIVE_WANTS = 102;
    /**
     * URI matcher code for the content URI for a single want in the inactive wants table
     */
    private static final int INACTIVE_WANT_ID = 103;
    /**
     * UriMatcher object to match a content URI to a corresponding code.
     * The input passed into the constructor represents the code to return for the root URI.
     * It's common to use NO_MATCH as the input for this case.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Static initializer. This is run the first time anything is called from this class.
     */
    static {
        // The calls to addURI() go here, for all of the content URI patterns that the provider
        // should recognize. All paths added to the UriMatcher have a corresponding code to return
        // when a match is found.

        // Each table is matched as a whole and as a single row given by its ID
        sUriMatcher.addURI(WantsContract.CONTENT_AUTHORITY, WantsContract.PATH_ACTIVE, ACTIVE_WANTS);
        // "#" matches digits only. For example, activeWants/5 gives ACTIVE_WANT_ID, while
        // activeWants/abc gives NO_MATCH, which every method rejects.
        sUriMatcher.addURI(WantsContract.CONTENT_AUTHORITY, WantsContract.PATH_ACTIVE + "/#", ACTIVE_WANT_ID);
        sUriMatcher.addURI(WantsContract.CONTENT_AUTHORITY, WantsContract.PATH_INACTIVE, INACTIVE_WANTS);
        sUriMatcher.addURI(WantsContract.CONTENT_AUTHORITY, WantsContract.PATH_INACTIVE + "/#", INACTIVE_WANT_ID);
    }

    /**
     * Database helper object to manage the creation of the tables and version control.
     */
    private WantsDatabaseHelper mDbHelper;

    /** Initialize the provider and the database helper object. */
    @Override
    public boolean onCreate() {
        // Create and initialize a WantsDatabaseHelper object to gain access to the wants database.
        mDbHelper = new WantsDatabaseHelper(getContext());
        // No database is opened here. The helper opens it on the first getReadableDatabase or
        // getWritableDatabase call.
        return true;
    }

    /** Perform the query for the given URI. Use the given projection, selection,
    selection arguments, and sort order.
    */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Get readable database
        SQLiteDatabase database = mDbHelper.getReadableDatabase();

        // This cursor will hold the result of the query
        Cursor cursor;

        // Figure out if the URI matcher can match the URI to a specific code
        int match = sUriMatcher.match(uri);
        // The matched code picks the table. PATH_ACTIVE and PATH_INACTIVE serve directly as table
        // names.
        switch (match) {
            case ACTIVE_WANTS:
                // Query the active wants table with the given arguments
                cursor = database.query(WantsContract.PATH_ACTIVE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case ACTIVE_WANT_ID:
                // Extract out the ID from the URI
                selection = WantsContract.ActiveEntry._ID + "=?";
                // For ID URIs, any caller selection and arguments are replaced. For example,
                // activeWants/5 becomes "_id=?" with ["5"].
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                // Query the active wants table
                cursor = database.query(WantsContract.PATH_ACTIVE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case INACTIVE_WANTS:
                // Query the inactive wants table with the given arguments
                cursor = database.query(WantsContract.PATH_INACTIVE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case INACTIVE_WANT_ID:
                // Extract out the ID from the URI
                selection = WantsContract.InactiveEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                // Query the inactive wants table
                cursor = database.query(WantsContract.PATH_INACTIVE, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            default:
                // A URI that matches no pattern throws instead of returning a null cursor.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Set notification URI on the Cursor,
        // so we know what content URI the Cursor was created for.
        // If the data at this URI changes, then we know we need to update the Cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The notification URI lets a loader holding this cursor reload when insert, update or
        // delete notifies this URI.
        return cursor;
    }

    /** Insert new data into the provider with the given ContentValues. */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        int match = sUriMatcher.match(uri);
        Uri returnUri;

        switch (match) {
            case ACTIVE_WANTS:
                // Only table URIs accept inserts. An ID URI falls through to the exception.
                returnUri = insertWant(uri, contentValues, true);
                break;
            case INACTIVE_WANTS:
                returnUri = insertWant(uri, contentValues, false);
                break;
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        return returnUri;
    }

    private Uri insertWant(Uri uri, ContentValues values, boolean isForActiveTable) {
        // This returns null when the insert fails. A missing number throws NullPointerException
        // below before anything is written. Missing text is not checked here, so the NOT NULL
        // column makes the insert return -1 instead.
        Uri returnUri = null;
        // Read the number; a missing number throws
        values.getAsInteger(WantsContract.ActiveEntry.COLUMN_NR).intValue();
        values.getAsString(WantsContract.ActiveEntry.COLUMN_TEXT);
        // Get writable database
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        String targetTable;
        if (isForActiveTable) {
            targetTable = WantsContract.PATH_ACTIVE;
        } else {
            targetTable = WantsContract.PATH_INACTIVE;
        }
        // Insert the new want with the given values
        long id = database.insert(targetTable, null, values);
        // If the ID is -1, then the insertion failed. Log an error and return null.
        if (id == -1) {
            // A failure is only logged. The caller gets null and no change is notified.
            Log.e("PROVIDER", "Failed to insert row for " + uri);
        } else {
            // Notify all listeners that the data at the given URI has changed
            getContext().getContentResolver().notifyChange(uri, null);
            // return the new URI with the ID (of the newly inserted row) appended at the end
            returnUri = ContentUris.withAppendedId(uri, id);
        }
        return returnUri;
    }

    /** Updates the data at the given selection and selection arguments, with the new ContentValues.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {
        int match = sUriMatcher.match(uri);
        // Updates only accept single-row ID URIs. Table URIs throw, and the caller's selection is
        // always replaced by the _id from the URI.
        int numberOfUpdatedRows = 0;

        switch (match) {
            case ACTIVE_WANT_ID:
                // Extract out the ID from the URI
                selection = WantsContract.ActiveEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                numberOfUpdatedRows = updateWant(uri, contentValues, selection, selectionArgs, true);
                break;
            case INACTIVE_WANT_ID:
                // Extract out the ID from the URI
                selection = WantsContract.InactiveEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                numberOfUpdatedRows = updateWant(uri, contentValues, selection, selectionArgs, false);
                break;
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
        return numberOfUpdatedRows;
    }

    /**
     * Update wants in the database with the given ContentValues. Apply the changes to the rows
     * specified selection and selection arguments (which could be 0 or 1 or more wants).
     * Return the number of rows that were successfully updated.
     */
    private int updateWant(Uri uri, ContentValues values, String selection, String[] selectionArgs, boolean isForActiveTable) {
        // If there are no values to update, then don't try to update the database
        if (values.size() == 0) {
            // Empty values leave the database untouched and send no change notification.
            return 0;
        }
        // Otherwise, get writeable database to update the data
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        String targetTable;
        if (isForActiveTable) {
            targetTable = WantsContract.PATH_ACTIVE;
        } else {
            targetTable = WantsContract.PATH_INACTIVE;
        }
        // Perform the update on the database and get the number of rows affected
        int numberOfUpdatedRows = database.update(targetTable, values, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data at the
        // given URI has changed
        if (numberOfUpdatedRows != 0) {
            // Listeners are notified only when at least one row changed, which avoids needless
            // loader reloads.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return numberOfUpdatedRows;
    }

    /** Delete the data at the given selection and selection arguments.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Get writable database
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        // Track the number of rows that were deleted
        int rowsDeleted;

        int match = sUriMatcher.match(uri);
        switch (match) {
            case ACTIVE_WANTS:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete(WantsContract.PATH_ACTIVE, selection, selectionArgs);
                break;
            case ACTIVE_WANT_ID:
                // Delete a single row given by the ID in the URI
                selection = WantsContract.ActiveEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete(WantsContract.PATH_ACTIVE, selection, selectionArgs);
                break;
            case INACTIVE_WANTS:
                // Delete all rows that match the selection and selection args
                rowsDeleted = database.delete(WantsContract.PATH_INACTIVE, selection, selectionArgs);
                break;
            case INACTIVE_WANT_ID:
                // Delete a single row given by the ID in the URI
                selection = WantsContract.InactiveEntry._ID + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete(WantsContract.PATH_INACTIVE, selection, selectionArgs);
                break;
            default:
                    throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // If 1 or more rows were deleted, then notify all listeners that the data at the
        // given URI has changed
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    /** Returns the MIME type of data for the content URI. */
    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ACTIVE_WANTS:
                return WantsContract.ActiveEntry.CONTENT_LIST_TYPE;
            case ACTIVE_WANT_ID:
                return WantsContract.ActiveEntry.CONTENT_ITEM_TYPE;
            case INACTIVE_WANTS:
                return WantsContract.InactiveEntry.CONTENT_LIST_TYPE;
            case INACTIVE_WANT_ID:
                return WantsContract.InactiveEntry.CONTENT_ITEM_TYPE;
            default:
                // Unlike the other methods, an unknown URI throws IllegalStateException here, not
                // IllegalArgumentException.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
