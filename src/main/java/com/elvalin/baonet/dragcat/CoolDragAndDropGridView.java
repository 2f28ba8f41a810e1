/*
 * Lets the user drag a tile to a new place. onTouchEvent records the tile under each ACTION_DOWN.
 * A later startDragAndDrop call, usually from a long-click, turns that tile into the dragged one.
 * While dragging, moves report target positions to the listener and to the scroll handler. UP or
 * CANCEL ends the drag and cancels the grid's own click, and only UP reports a drop. The grid
 * never reorders its adapter: moving data is the listener's job.
 */
package com.elvalin.baonet.dragcat;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Grid of category tiles in which a long-pressed tile can be dragged to another place. It
 * measures all its rows, so inside a ScrollView every tile shows.
 */
public class CoolDragAndDropGridView extends GridView {

    /**
     * Drag-and-drop listener: onDragItem when a drag starts, onDraggingItem while the tile is over
     * another position, onDropItem on drop, isDragAndDropEnabled whether the tile may be dragged.
     */
    public interface DragAndDropListener {
        void onDragItem(int position);

        void onDraggingItem(int from, int to);

        void onDropItem(int from, int to);

        boolean isDragAndDropEnabled(int position);

        void a(Bundle bundle);

        boolean a(Menu menu);
    }

    private DragAndDropListener listener;
    private ScrollViewTouchHandler scrollHandler;
    /**
     * Updated on every ACTION_DOWN, whether or not a drag follows.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * Anything other than INVALID_POSITION means a drag is in progress, which is the check
     * onTouchEvent branches on.
     */
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private View dragView;

    public CoolDragAndDropGridView(Context context) {
        super(context);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        this.listener = listener;
    }

    public void setScrollHandler(ScrollViewTouchHandler handler) {
        this.scrollHandler = handler;
    }

    /**
     * Starts dragging the tile under the last touch, normally from an item long-click.
     */
    public void startDragAndDrop() {
        // With no listener, every tile may be dragged. A press between tiles leaves
        // INVALID_POSITION, so no drag starts.
        if (touchPosition == INVALID_POSITION || (listener != null && !listener.isDragAndDropEnabled(touchPosition))) {
            return;
        }
        dragFrom = touchPosition;
        dragTo = touchPosition;
        // Child indexes count from the first visible row, so position minus first visible gives
        // the tile's view. It is null if the tile is not laid out.
        dragView = getChildAt(dragFrom - getFirstVisiblePosition());
        if (dragView != null) {
            dragView.setAlpha(0.5f);
        }
        if (getParent() != null) {
            // Stops a parent such as a ScrollView from taking over the moves of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onDragItem(dragFrom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. With AT_MOST, GridView measures every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchPosition = pointToPosition(x, y);
        }
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition(x, y);
                // dragTo changes only when the finger enters another tile, and each report pairs
                // it with the original dragFrom. Dragging from 2 over 3 and then 4 reports (2, 3)
                // and then (2, 4).
                if (position != INVALID_POSITION && position != dragTo) {
                    dragTo = position;
                    if (listener != null) {
                        listener.onDraggingItem(dragFrom, dragTo);
                    }
                }
                if (scrollHandler != null) {
                    scrollHandler.onDrag(this, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Copied before the reset so the drop can still report it.
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                if (dragView != null) {
                    dragView.setAlpha(1f);
                    dragView = null;
                }
                // the grid's own press and click handling ends without a click
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // A CANCEL ends the drag with no drop reported. dragTo keeps the last tile
                // entered, even if the finger is lifted outside the grid.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onDropItem(from, dragTo);
                }
                break;
        }
        // During a drag, every event is consumed here.
        return true;
    }
}
