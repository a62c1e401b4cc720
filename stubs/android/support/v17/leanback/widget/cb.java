package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's OnItemViewClickedListener, known to the app by its shrunk name `cb`:
 * told of a click on an item of a row.
 */
public interface cb {

    void onItemClicked(ch itemViewHolder, Object item, cv rowViewHolder, cq row);
}
