/*
 * Turns each row of an active-wants cursor into a list_item view showing "#" plus the want's
 * number, and its text, and gives DragNDropListView the id of the view that serves as the drag
 * handle. When the list reports a drop, onItemDrop reads numbers from the current cursor by
 * position. It then writes new numbers one row at a time through the content resolver, addressing
 * each row by the cursor id that getItemId returns.
 */
package com.torrelor.hundredwants;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.torrelor.hundredwants.data.WantsContract;
import com.torrelor.hundredwants.dragndroplist.DragNDropAdapter;

/**
 * Binds each active want to a row: its number, which is the drag handle, and its text. A drop
 * renumbers the moved wants through the provider, and the fragment's loader shows the new order.
 */
public class ActiveWantsCursorAdapter extends CursorAdapter implements DragNDropAdapter {

    /**
     * View id given by the caller and returned by getDragHandler; the list looks for it inside
     * each row.
     */
    private final int mDragHandlerId;

    public ActiveWantsCursorAdapter(Context context, Cursor c, Fragment fragment, int dragHandlerId) {
        super(context, c, 0);
        mDragHandlerId = dragHandlerId;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView number = view.findViewById(R.id.number);
        TextView text = view.findViewById(R.id.text);
        // getColumnIndexOrThrow fails at once if the cursor lacks the column, instead of reading
        // at index -1.
        number.setText("#" + cursor.getInt(cursor.getColumnIndexOrThrow(WantsContract.ActiveEntry.COLUMN_NR)));
        text.setText(cursor.getString(cursor.getColumnIndexOrThrow(WantsContract.ActiveEntry.COLUMN_TEXT)));
    }

    @Override
    public int getDragHandler() {
        return mDragHandlerId;
    }

    /**
     * The list is sorted by number, so the dragged want takes the number of the row it was dropped
     * on, and each want in between takes the number of its neighbour towards the start.
     */
    @Override
    public void onItemDrop(int startPosition, int endPosition) {
        if (startPosition == endPosition) {
            return;
        }
        int step = startPosition < endPosition ? 1 : -1;
        int droppedOnNumber = numberAt(endPosition);
        // Example: with a, b, c numbered 1, 2, 3, dragging position 0 onto 2 gives droppedOnNumber
        // 3, then c takes 2 and b takes 1 from their upper neighbours, and finally a takes 3.
        // Dragging 2 onto 0 walks the other way and gives a 2, b 3 and c 1. Gaps between numbers
        // are kept, because each want takes an existing number.
        for (int position = endPosition; position != startPosition; position -= step) {
            setNumber(getItemId(position), numberAt(position - step));
        }
        setNumber(getItemId(startPosition), droppedOnNumber);
    }

    private int numberAt(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getInt(cursor.getColumnIndexOrThrow(WantsContract.ActiveEntry.COLUMN_NR));
    }

    private void setNumber(long id, int nr) {
        ContentValues values = new ContentValues();
        values.put(WantsContract.ActiveEntry.COLUMN_NR, nr);
        mContext.getContentResolver().update(
                ContentUris.withAppendedId(WantsContract.ActiveEntry.CONTENT_URI, id), values, null, null);
    }
}
