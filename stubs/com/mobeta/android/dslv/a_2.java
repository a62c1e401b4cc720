package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stands in for DragSortController of the DragSortListView library, known to the app by its
 * shrunk name `a` (written a_2): the touch listener of a DragSortListView that starts a drag on a
 * long press of a row, moves the row with the finger and drops it on release, and removes a row
 * that is flung sideways. As the list's float view manager it makes the picture of the dragged
 * row. While no drag runs, the list scrolls and clicks as usual.
 */
public class a_2 implements View.OnTouchListener {
    /** drag start mode: a long press */
    private static final int ON_LONG_PRESS = 2;
    /** remove mode: a fling */
    private static final int FLING_REMOVE = 1;

    private DragSortListView myList;
    private int myDragInitMode;
    private int myRemoveMode;
    private boolean myIsRemoveEnabled = false;
    private int myFloatBackgroundColor = Color.BLACK;
    private GestureDetector myDetector;
    /** list position of the row that the touch went down on */
    private int myHitPosition = AdapterView.INVALID_POSITION;
    private boolean myIsRemoved = false;

    /**
     * DragSortController(list, dragHandleId, dragInitMode, removeMode) as the app makes it: drag
     * handle 0, the whole row; drag start mode 2, on a long press; remove mode 1, by a fling.
     */
    public a_2(DragSortListView list, int dragHandleId, int dragInitMode, int removeMode) {
        // A nonzero dragHandleId is ignored in this stub; the library then lets only the view with
        // that id start a drag.
        myList = list;
        myDragInitMode = dragInitMode;
        myRemoveMode = removeMode;
        myDetector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Other drag start and remove modes, which the library supports, do nothing in
                // this stub.
                if (myDragInitMode != ON_LONG_PRESS) return;
                if (myList.startDrag(myHitPosition, (int) e.getY())) {
                    myList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!myIsRemoveEnabled || myRemoveMode != FLING_REMOVE || myList.isDragging() || e1 == null) return false;
                boolean sideways = Math.abs(velocityX) > Math.abs(velocityY)
                        && Math.abs(e2.getX() - e1.getX()) > myList.getWidth() / 4;
                if (!sideways) return false;
                myList.removeRow(myHitPosition);
                myIsRemoved = true;
                return true;
            }
        });
    }

    /** setRemoveEnabled(enabled) */
    public void b(boolean enabled) {
        myIsRemoveEnabled = enabled;
    }

    /** setBackgroundColor(color): the background of the dragged row's picture */
    public void d(int color) {
        myFloatBackgroundColor = color;
    }

    Bitmap createFloatBitmap(View row) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(myFloatBackgroundColor);
        row.draw(canvas);
        return bitmap;
    }

    /**
     * Takes the gesture while a row is dragged, and the rest of a gesture that removed a row.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            myIsRemoved = false;
            myHitPosition = myList.pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        myDetector.onTouchEvent(ev);
        if (myList.isDragging()) {
            if (action == MotionEvent.ACTION_MOVE) myList.dragTo((int) ev.getY());
            else if (action == MotionEvent.ACTION_UP) myList.stopDrag(true);
            else if (action == MotionEvent.ACTION_CANCEL) myList.stopDrag(false);
            return true;
        }
        return myIsRemoved;
    }
}
