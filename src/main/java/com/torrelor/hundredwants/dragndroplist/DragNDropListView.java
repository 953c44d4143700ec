/*
 * Lets a row be dragged by its handle view, whose id comes from the DragNDropAdapter. A press on
 * that handle is taken from the row, later moves shift the row with the finger, and a release over
 * an adapter row calls onItemDrop with both adapter positions. startDrag sets mDragView,
 * mStartPosition and mDownY together, and a release or cancel clears mDragView. A non-null
 * mDragView is therefore what sends events to the drag code.
 */
package com.torrelor.hundredwants.dragndroplist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows are dragged by their handle and dropped on another row. Touches outside
 * a handle, and on header or footer views, stay plain ListView touches.
 */
public class DragNDropListView extends ListView {

    private DragNDropAdapter mDragNDropAdapter;
    /** The row being dragged, null when there is no drag. */
    private View mDragView;
    /**
     * Adapter position, with header rows already subtracted.
     */
    private int mStartPosition;
    private float mDownY;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragNDropAdapter(DragNDropAdapter adapter) {
        mDragNDropAdapter = adapter;
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            // Intercepting the down event takes the gesture away from the row's children, so the
            // rest of it arrives at onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The dragged row follows the finger
                mDragView.setTranslationY(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
                // The row's translation is reset first. The drop position then comes from the
                // finger's final point, and a release outside any adapter row drops nothing.
                stopDrag();
                int endPosition = wantPosition(pointToPosition((int) ev.getX(), (int) ev.getY()));
                if (endPosition != INVALID_POSITION) {
                    mDragNDropAdapter.onItemDrop(mStartPosition, endPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    /** Starts a drag when (x, y) lies on the drag handle of an adapter row. */
    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        int startPosition = mDragNDropAdapter == null ? INVALID_POSITION : wantPosition(position);
        if (startPosition == INVALID_POSITION) {
            return false;
        }
        // Only visible rows exist as children, so the list position is offset by the first visible
        // one.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row.findViewById(mDragNDropAdapter.getDragHandler());
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        // The drawing rect is in the handle's own coordinates; mapping it into the list's
        // coordinates makes it comparable with the touch point.
        offsetDescendantRectToMyCoords(handle, rect);
        if (!rect.contains(x, y)) {
            return false;
        }
        mDragView = row;
        mStartPosition = startPosition;
        mDownY = y;
        return true;
    }

    private void stopDrag() {
        mDragView.setTranslationY(0);
        mDragView = null;
    }

    /** The adapter's position of a list position, INVALID_POSITION for headers and footers. */
    private int wantPosition(int listPosition) {
        // Example: with one header, list position 1 is adapter position 0; positions at or past
        // the adapter count are footers.
        int position = listPosition - getHeaderViewsCount();
        if (listPosition == INVALID_POSITION || position < 0 || position >= mDragNDropAdapter.getCount()) {
            return INVALID_POSITION;
        }
        return position;
    }
}
