package com.torrelor.hundredwants;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torrelor.hundredwants.data.WantsContract;
import com.torrelor.hundredwants.dragndroplist.DragNDropListView;

/**
 * Shows the active wants sorted by number in a drag-and-drop list, with a footer row for typing
 * the next want. Rows come from loader id 0.
 */
public class ActiveWantsActivityFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    ActiveWantsCursorAdapter mCursorAdapter;
    View emptyListItem;
    /**
     * Static, so every instance of this fragment shares one label. The footer built by the latest
     * onCreateView owns it.
     */
    static TextView nextNumber;
    EditText textOfNextWant;

    public ActiveWantsActivityFragment() {
    }

    @Override
    public void onStart() {
        // This runs after onCreateView, so emptyListItem is already inflated. On every start the
        // footer text is reset from the preference, which discards any unsaved typing.
        super.onStart();
        // Get the EditText text field of the list view footer according to the shared settings
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        textOfNextWant = emptyListItem.findViewById(R.id.futureWantText);
        if (sharedPref.getBoolean("addPrefix_key", true)) {
            textOfNextWant.setText(getString(R.string.iwant_prefix) + " ");
        } else {
            textOfNextWant.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // Get the shared settings
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Find the list view and set up its footer layout
        DragNDropListView wantsListView = rootView.findViewById(R.id.list);
        // The footer is inflated with no parent because the list attaches it through addFooterView
        // below.
        emptyListItem = View.inflate(getContext(), R.layout.list_item_empty, null);
        nextNumber = emptyListItem.findViewById(R.id.futureNumber);
        // The label keeps the form "#<number>" because the add handler reads the number back from
        // it.
        nextNumber.setText("#" + sharedFunctions.getNextWantNumber(getContext()));
        textOfNextWant = emptyListItem.findViewById(R.id.futureWantText);
        if (sharedPref.getBoolean("addPrefix_key", true)) {
            textOfNextWant.setText(getString(R.string.iwant_prefix) + " ");
        } else {
            textOfNextWant.setText("");
        }

        emptyListItem.findViewById(R.id.btAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Make sure the want is not empty
                boolean notEmpty = textOfNextWant.getText().toString().trim().length() > 0;
                // Make sure the want does not equal the "prefix" only
                notEmpty &= !textOfNextWant.getText().toString().trim().equals(getString(R.string.iwant_prefix));
                // This rejects blank text and text that is only the prefix once trimmed, such as
                // the prefix followed by a space.
                if (notEmpty) {
                    // Insert the want into the database
                    int nr = Integer.parseInt(nextNumber.getText().toString().substring(1));
                    sharedFunctions.insertActiveWant(getContext(), nr, textOfNextWant.getText().toString());
                    // Insert the "prefix" into the EditText of the list view footer according to the shared settings
                    if (sharedPref.getBoolean("addPrefix_key", true)) {
                        textOfNextWant.setText(getString(R.string.iwant_prefix) + " ");
                    } else {
                        textOfNextWant.setText("");
                    }
                    // Insert the incremented number into the TextView of the list view footer
                    nextNumber.setText("#" + sharedFunctions.getNextWantNumber(getContext()));
                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // The root view's window token closes the keyboard whichever footer child has
                    // focus.
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                } else {
                    Snackbar.make(view, getString(R.string.write_something), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        wantsListView.addFooterView(emptyListItem);

        // The adapter starts with no cursor. onLoadFinished supplies rows once the loader
        // delivers.
        mCursorAdapter = new ActiveWantsCursorAdapter(getContext(), null, this, R.id.number);
        wantsListView.setDragNDropAdapter(mCursorAdapter);

        // get the data from the wants activities table into the ListView
        getLoaderManager().initLoader(0, null, this);

        return rootView;
    }

    /**
     * This builds the loader sorted by number ascending, so list order follows want numbers rather
     * than _id.
     */
    public Loader<Cursor> reload() {
        // Define a projection that specifies the columns from the table we care about.
        String[] projection = {
                WantsContract.ActiveEntry._ID,
                WantsContract.ActiveEntry.COLUMN_NR,
                WantsContract.ActiveEntry.COLUMN_TEXT,
                WantsContract.ActiveEntry.COLUMN_INSERT_DATE,
                WantsContract.ActiveEntry.COLUMN_CATEGORY};
        return new CursorLoader(getContext(),
                WantsContract.ActiveEntry.CONTENT_URI,   // Provider content URI to query
                projection,                             // Columns to include in the resulting Cursor
                null,                                   // No selection clause
                null,                                   // No selection arguments
                WantsContract.ActiveEntry.COLUMN_NR + " ASC");    // Ascending order
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args){
        return reload();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        /* Update the ActiveWantsCursorAdapter with this new cursor containing updated want data */
        mCursorAdapter.swapCursor(data);
    }

    /**
     * The adapter drops its cursor here so it no longer reads one the loader is about to close.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        /* Callback called when the loader is reset; release the adapter's cursor */
        mCursorAdapter.swapCursor(null);
    }
}
