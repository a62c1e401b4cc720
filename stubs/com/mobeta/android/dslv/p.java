package com.mobeta.android.dslv;

/**
 * Stands in for DragSortListView.RemoveListener of the DragSortListView library, known to the app
 * by its shrunk name `p`: told that the user flung a row away.
 */
public interface p {

    /**
     * The adapter position (header rows not counted) of the row.
     */
    void remove(int which);
}
