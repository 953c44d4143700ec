/*
 * Exercises the wants provider only through a ContentResolver. Each of the two tables gets a full
 * round of insert, query, update and delete, and further tests cover the inserts and URIs the
 * provider refuses and the MIME types it reports for table and row URIs. want builds the values
 * every row needs, and texts lists a URI's texts in number order, so each check compares a single
 * string.
 */
package com.torrelor.hundredwants.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.torrelor.hundredwants.data.WantsContract.ActiveEntry;
import com.torrelor.hundredwants.data.WantsContract.InactiveEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider, as the manifest registers it, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class WantsProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private ContentValues want(int nr, String text) {
        ContentValues values = new ContentValues();
        values.put(ActiveEntry.COLUMN_NR, nr);
        values.put(ActiveEntry.COLUMN_TEXT, text);
        values.put(ActiveEntry.COLUMN_INSERT_DATE, "2026-01-01");
        return values;
    }

    private String texts(Uri uri) {
        StringBuilder texts = new StringBuilder();
        // Sorting by number and ending every text with ';' turns no rows into the empty string and
        // makes any extra row visible.
        try (Cursor c = resolver.query(uri, new String[]{ActiveEntry.COLUMN_TEXT}, null, null, ActiveEntry.COLUMN_NR)) {
            while (c.moveToNext()) {
                texts.append(c.getString(0)).append(';');
            }
        }
        return texts.toString();
    }

    @Test
    public void insertQueryUpdateDeleteOnBothTables() {
        // Each round deletes everything it inserted, leaving its table empty.
        for (Uri table : new Uri[]{ActiveEntry.CONTENT_URI, InactiveEntry.CONTENT_URI}) {
            ContentValues second = want(2, "a bike");
            ContentValues first = want(1, "a boat");
            if (table == InactiveEntry.CONTENT_URI) {
                second.put(InactiveEntry.COLUMN_COMPLETION_DATE, "2026-02-01");
                first.put(InactiveEntry.COLUMN_COMPLETION_DATE, "2026-02-01");
            }
            // Number 2 goes in before number 1, so the order checks test sorting rather than
            // insertion order.
            Uri bike = resolver.insert(table, second);
            Uri boat = resolver.insert(table, first);
            // Removing the id from the returned URI must give back the table URI, so insert
            // answers with a row URI.
            assertEquals(table, ContentUris.removeId(boat));
            // The insert must notify observers of the table URI.
            assertTrue(shadowOf(resolver).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(table)));
            assertEquals("a boat;a bike;", texts(table));
            // Querying a row URI yields only that row.
            assertEquals("a bike;", texts(bike));

            ContentValues text = new ContentValues();
            text.put(ActiveEntry.COLUMN_TEXT, "a red bike");
            assertEquals(1, resolver.update(bike, text, null, null));
            // Empty values change nothing, and the count is 0.
            assertEquals(0, resolver.update(bike, new ContentValues(), null, null));
            assertEquals("a boat;a red bike;", texts(table));

            assertEquals(1, resolver.delete(boat, null, null));
            assertEquals("a red bike;", texts(table));
            // A delete on the table URI with a selection removes the remaining row by its number.
            assertEquals(1, resolver.delete(table, ActiveEntry.COLUMN_NR + "=?", new String[]{"2"}));
            assertEquals("", texts(table));
        }
    }

    @Test
    public void refusedInsertsAndUnknownUris() {
        // Without a completion date the inactive insert returns null and stores nothing.
        assertNull(resolver.insert(InactiveEntry.CONTENT_URI, want(1, "no completion date")));
        assertEquals("", texts(InactiveEntry.CONTENT_URI));
        // The categories path is a URI the provider does not match.
        Uri unknown = Uri.withAppendedPath(WantsContract.BASE_CONTENT_URI, WantsContract.PATH_CATEGORIES);
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // Inserting on a row URI and updating on the table URI are both refused.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.insert(ContentUris.withAppendedId(ActiveEntry.CONTENT_URI, 1), want(1, "x")));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.update(ActiveEntry.CONTENT_URI, want(1, "x"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        // getType on an unknown URI fails with IllegalStateException, unlike the other operations.
        assertThrows(IllegalStateException.class, () -> resolver.getType(unknown));
    }

    @Test
    public void getTypeOfTablesAndRows() {
        assertEquals(ActiveEntry.CONTENT_LIST_TYPE, resolver.getType(ActiveEntry.CONTENT_URI));
        // The row id need not exist, because the type depends only on the URI's shape.
        assertEquals(ActiveEntry.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(ActiveEntry.CONTENT_URI, 3)));
        assertEquals(InactiveEntry.CONTENT_LIST_TYPE, resolver.getType(InactiveEntry.CONTENT_URI));
        assertEquals(InactiveEntry.CONTENT_ITEM_TYPE, resolver.getType(ContentUris.withAppendedId(InactiveEntry.CONTENT_URI, 3)));
    }
}
