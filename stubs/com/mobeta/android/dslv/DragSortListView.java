package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Stands in for DragSortListView of the DragSortListView library (com.mobeta.android.dslv): the
 * framework's ListView, whose rows the user drags to a new place or flings away. The controller
 * `a_2`, the list's touch listener, starts, moves and ends a drag and reports flings. While a row
 * is dragged, a picture of it (made by the controller) floats under the finger, and near the top
 * or bottom of the list the list scrolls at the speed that the scroll profile `f` gives. On the
 * drop the drop listener `k` gets the row's old and new places, on a fling the remove listener
 * `p` gets the row's place; they change the adapter's data. Header rows take no part.
 */
public class DragSortListView extends ListView {
    /** share of the list's height, at the top and at the bottom, where a drag scrolls the list */
    private static final float SCROLL_ZONE = 0.3f;
    private static final long SCROLL_STEP_MS = 16;

    private k myDropListener;
    private p myRemoveListener;
    /**
     * This stays null until set, so a drag near the list's edge without a profile throws; the
     * library falls back to a default profile.
     */
    private f myScrollProfile;
    private a_2 myFloatViewManager;
    private boolean myIsDragEnabled = true;

    /** list position of the dragged row, INVALID_POSITION while nothing is dragged */
    private int myDragPosition = INVALID_POSITION;
    private Bitmap myFloatBitmap;
    /** where the finger touched the dragged row, from the row's top */
    private int myTouchOffsetY;
    private int myTouchY;
    private boolean myIsScrolling = false;
    private long myLastScrollTime;

    private Runnable myDragScroller = new Runnable() {
        @Override
        public void run() {
            float zone = getHeight() * SCROLL_ZONE;
            float w;
            int direction;
            if (myDragPosition == INVALID_POSITION) {
                myIsScrolling = false;
                return;
            } else if (myTouchY < zone) {
                w = (zone - myTouchY) / zone;
                direction = -1;
            } else if (myTouchY > getHeight() - zone) {
                w = (myTouchY - (getHeight() - zone)) / zone;
                direction = 1;
            } else {
                myIsScrolling = false;
                return;
            }
            long now = SystemClock.uptimeMillis();
            long dt = now - myLastScrollTime;
            myLastScrollTime = now;
            scrollListBy(direction * Math.round(myScrollProfile.getSpeed(Math.min(w, 1f), dt) * dt));
            invalidate();
            postDelayed(this, SCROLL_STEP_MS);
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setDropListener(listener) */
    public void setDropListener(k listener) {
        myDropListener = listener;
    }

    /** setRemoveListener(listener) */
    public void setRemoveListener(p listener) {
        myRemoveListener = listener;
    }

    /** setDragScrollProfile(profile) */
    public void setDragScrollProfile(f profile) {
        myScrollProfile = profile;
    }

    /** setFloatViewManager(manager): the controller makes the dragged row's picture */
    public void setFloatViewManager(a_2 manager) {
        myFloatViewManager = manager;
    }

    /** setDragEnabled(enabled) */
    public void setDragEnabled(boolean enabled) {
        myIsDragEnabled = enabled;
    }

    boolean isDragging() {
        return myDragPosition != INVALID_POSITION;
    }

    /**
     * Starts dragging the row at the list position, touched at y; false when it can't be dragged.
     */
    boolean startDrag(int position, int y) {
        if (!myIsDragEnabled || isDragging() || !isItemPosition(position)) return false;
        View row = getChildAt(position - getFirstVisiblePosition());
        myFloatBitmap = myFloatViewManager.createFloatBitmap(row);
        myDragPosition = position;
        myTouchOffsetY = y - row.getTop();
        myTouchY = y;
        cancelListTouch();
        invalidate();
        return true;
    }

    void dragTo(int y) {
        myTouchY = y;
        invalidate();
        if (myIsScrolling) return;
        myIsScrolling = true;
        myLastScrollTime = SystemClock.uptimeMillis();
        post(myDragScroller);
    }

    /**
     * Ends the drag; on a drop the row goes to the place of the row under the middle of its picture.
     */
    void stopDrag(boolean drop) {
        int from = myDragPosition;
        int floatMiddle = myTouchY - myTouchOffsetY + myFloatBitmap.getHeight() / 2;
        myDragPosition = INVALID_POSITION;
        myFloatBitmap = null;
        removeCallbacks(myDragScroller);
        myIsScrolling = false;
        invalidate();
        if (!drop) return;
        // Rows don't move aside while a row is dragged, as the library's do; the new place is
        // worked out only here, at the drop.
        int to = getLastVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (floatMiddle < getChildAt(i).getBottom()) {
                to = getFirstVisiblePosition() + i;
                break;
            }
        }
        int headers = getHeaderViewsCount();
        to = Math.max(headers, Math.min(to, getCount() - getFooterViewsCount() - 1));
        myDropListener.drop(from - headers, to - headers);
    }

    /**
     * The row at the list position was flung away.
     */
    void removeRow(int position) {
        if (!isItemPosition(position)) return;
        cancelListTouch();
        myRemoveListener.remove(position - getHeaderViewsCount());
    }

    private boolean isItemPosition(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    /**
     * The list's own handling of the gesture (the pressed row, its click and long press) stops.
     */
    private void cancelListTouch() {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (myFloatBitmap != null) canvas.drawBitmap(myFloatBitmap, 0, myTouchY - myTouchOffsetY, null);
    }
}
