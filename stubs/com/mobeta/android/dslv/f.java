package com.mobeta.android.dslv;

/**
 * Stands in for DragSortListView.DragScrollProfile of the DragSortListView library, known to the
 * app by its shrunk name `f`: how fast the list scrolls while a row is dragged near its edge.
 */
public interface f {

    /**
     * The scroll speed in pixels per millisecond, for w, how deep into the scroll zone at the top
     * or bottom of the list the dragged row is (0 at the zone's inner edge, 1 at the list's edge),
     * and t, the milliseconds since the last scroll step.
     */
    float getSpeed(float w, long t);
}
