package com.torrelor.hundredwants.dragndroplist;

import android.widget.ListAdapter;

/**
 * What a {@link DragNDropListView} needs of its adapter.
 */
public interface DragNDropAdapter extends ListAdapter {

    /** Id of the view in each row that the user holds to drag the row. */
    int getDragHandler();

    /** The row at startPosition was dropped on the row at endPosition. */
    void onItemDrop(int startPosition, int endPosition);
}
