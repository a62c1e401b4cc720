package com.mobeta.android.dslv;

/**
 * Stands in for DragSortListView.DropListener of the DragSortListView library, known to the app by
 * its shrunk name `k`: told where a dragged row was dropped.
 */
public interface k {

    /**
     * Adapter positions (header rows not counted) of the row before and after the drag.
     */
    void drop(int from, int to);
}
