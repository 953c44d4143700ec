/*
 * Drives the whole app under Robolectric. Each test fills the wants provider through the
 * ContentResolver, starts the launcher activity, and checks both the list rows and what the
 * provider stores. Checks on shown rows go through assertShown, which keeps advancing the main
 * looper until the rows match. Helpers type into the footer, press its add button and send raw
 * MotionEvent drag gestures to the list. SettingsActivity is built from the intent the menu fires,
 * so a fresh launcher activity can show the saved preference.
 */
package com.torrelor.hundredwants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelor.hundredwants.data.WantsContract.ActiveEntry;
import com.torrelor.hundredwants.data.WantsContract.InactiveEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The app's jobs, each from the launcher activity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class ActiveWantsActivityTest {

    /**
     * Robolectric's application context, whose resolver reaches the provider the manifest
     * registers, so the tests and the activity see the same data.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity that the manifest's launcher intent names. */
    private Activity start() throws Exception {
        // Finding the class through the launch intent checks the manifest's launcher entry instead
        // of a fixed class; setup() runs create, start and resume.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private void insert(android.net.Uri uri, int nr, String text) {
        ContentValues values = new ContentValues();
        values.put(ActiveEntry.COLUMN_NR, nr);
        values.put(ActiveEntry.COLUMN_TEXT, text);
        values.put(ActiveEntry.COLUMN_INSERT_DATE, "2026-01-01");
        // Identity comparison works because callers pass the contract's constant. Inactive rows
        // also get a completion date, without which the provider refuses the insert.
        if (uri == InactiveEntry.CONTENT_URI) {
            values.put(InactiveEntry.COLUMN_COMPLETION_DATE, "2026-02-01");
        }
        context.getContentResolver().insert(uri, values);
    }

    /** The active wants in the provider, by number: "nr text insertDate". */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ActiveEntry.CONTENT_URI, null, null, null,
                ActiveEntry.COLUMN_NR)) {
            while (c.moveToNext()) {
                rows.add(c.getInt(c.getColumnIndex(ActiveEntry.COLUMN_NR)) + " "
                        + c.getString(c.getColumnIndex(ActiveEntry.COLUMN_TEXT)) + " "
                        + c.getString(c.getColumnIndex(ActiveEntry.COLUMN_INSERT_DATE)));
            }
        }
        return rows;
    }

    /** Lets the loader and the layout run until the list's rows show the expected wants. */
    private void assertShown(Activity activity, String... expected) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = null;
        // Runs up to 200 rounds of a 5 ms real sleep plus 20 ms of looper time, at most about a
        // second of real sleeping, and stops as soon as the rows match. The final assertEquals
        // then reports the last rows seen.
        for (int i = 0; i < 200 && !Arrays.asList(expected).equals(rows); i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            rows = new ArrayList<>();
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView number = list.getChildAt(j).findViewById(R.id.number);
                // Only children that have a number view are counted as want rows.
                if (number != null) {
                    TextView text = list.getChildAt(j).findViewById(R.id.text);
                    rows.add(number.getText() + " " + text.getText());
                }
            }
        }
        assertEquals(Arrays.asList(expected), rows);
    }

    private String footerNumber(Activity activity) {
        return ((TextView) activity.findViewById(R.id.futureNumber)).getText().toString();
    }

    private EditText footerText(Activity activity) {
        return activity.findViewById(R.id.futureWantText);
    }

    private void add(Activity activity, String want) {
        footerText(activity).setText(want);
        activity.findViewById(R.id.btAdd).performClick();
    }

    @Test
    public void startShowsActiveWantsByNumberAndTheNextNumber() throws Exception {
        // Inserted in reverse order, so the shown order must come from the number.
        insert(ActiveEntry.CONTENT_URI, 2, "a bike");
        insert(ActiveEntry.CONTENT_URI, 1, "a boat");
        Activity activity = start();
        assertShown(activity, "#1 a boat", "#2 a bike");
        // The footer offers one past the highest number, 2.
        assertEquals("#3", footerNumber(activity));
    }

    @Test
    public void nextNumberCountsInactiveWantsToo() throws Exception {
        insert(ActiveEntry.CONTENT_URI, 1, "a boat");
        // The inactive maximum 7 beats the active 1, so the footer shows #8.
        insert(InactiveEntry.CONTENT_URI, 7, "a kite");
        assertEquals("#8", footerNumber(start()));
    }

    @Test
    public void addStoresTheWantShowsItAndResetsTheFooter() throws Exception {
        Activity activity = start();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard first lets the test see that adding hides it.
        imm.showSoftInput(footerText(activity), 0);
        assertEquals("#1", footerNumber(activity));
        add(activity, "I want a boat");
        // Today's date in the same format and locale that insertActiveWant uses.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(Arrays.asList("1 I want a boat " + today), stored());
        assertShown(activity, "#1 I want a boat");
        assertEquals("#2", footerNumber(activity));
        // The footer is refilled with the prefix, which is on by default.
        assertEquals("I want ", footerText(activity).getText().toString());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        add(activity, "I want a bike");
        // The second want takes the number after the first.
        assertEquals("2 I want a bike " + today, stored().get(1));
    }

    @Test
    public void emptyWantIsRefusedWithASnackbar() throws Exception {
        Activity activity = start();
        // Text of only whitespace and the bare prefix both count as empty.
        for (String want : new String[]{"   ", "I want "}) {
            add(activity, want);
            // 500 ms of looper time lets the snackbar appear.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.write_something), snackbar.getText().toString());
        }
        assertTrue(stored().isEmpty());
        // A refused add uses up no number.
        assertEquals("#1", footerNumber(activity));
    }

    @Test
    public void prefixSettingIsTurnedOffOnTheSettingsScreen() throws Exception {
        Activity activity = start();
        // The preference was never saved: onStart, like onCreateView, defaults to the prefix.
        assertEquals("I want ", footerText(activity).getText().toString());
        add(activity, "I want a boat");
        // After an add the footer goes back to the prefix.
        assertEquals("I want ", footerText(activity).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        ListView preferences = settings.getListView();
        // Clicking the first preference row toggles its checkbox, turning the prefix off because
        // it was on.
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        assertFalse(((CheckBoxPreference) settings.findPreference("addPrefix_key")).isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("addPrefix_key", true));

        // A newly started launcher activity reads the saved false and leaves the footer empty.
        assertEquals("", footerText(start()).getText().toString());
    }

    /** Holds the handle (the number) of row "from" and releases the finger over row "to". */
    private void drag(Activity activity, int from, int to, int handleId) {
        ListView list = activity.findViewById(R.id.list);
        View row = list.getChildAt(from);
        View handle = row.findViewById(handleId);
        // Centre of the handle in list coordinates: the row's offset plus the handle's offset
        // inside the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = list.getChildAt(to);
        float endY = target.getTop() + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, halfway and at the target's centre, then the release there, all with one down
        // time so they form a single gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, (y + endY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, endY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x, endY, 0));
    }

    private Activity startWithThreeWants() throws Exception {
        insert(ActiveEntry.CONTENT_URI, 1, "a");
        insert(ActiveEntry.CONTENT_URI, 2, "b");
        insert(ActiveEntry.CONTENT_URI, 3, "c");
        Activity activity = start();
        // Waits until all three rows show before any drag.
        assertShown(activity, "#1 a", "#2 b", "#3 c");
        return activity;
    }

    @Test
    public void dragFirstWantOntoTheThirdRow() throws Exception {
        Activity activity = startWithThreeWants();
        drag(activity, 0, 2, R.id.number);
        // Trace: a takes c's number 3, and b and c move up to 1 and 2.
        assertShown(activity, "#1 b", "#2 c", "#3 a");
        assertEquals(Arrays.asList("1 b 2026-01-01", "2 c 2026-01-01", "3 a 2026-01-01"), stored());
    }

    @Test
    public void dragUpwardsAndPressOutsideTheHandle() throws Exception {
        Activity activity = startWithThreeWants();
        drag(activity, 2, 0, R.id.number);
        assertShown(activity, "#1 c", "#2 a", "#3 b");
        // Holding the text instead of the number starts no drag, so the stored order stays as the
        // first drag left it.
        drag(activity, 0, 2, R.id.text);
        assertEquals(Arrays.asList("1 c 2026-01-01", "2 a 2026-01-01", "3 b 2026-01-01"), stored());
    }
}
