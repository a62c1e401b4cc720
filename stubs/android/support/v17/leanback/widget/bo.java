package android.support.v17.leanback.widget;

import android.support.v7.widget.de;

/**
 * Stands in for leanback's ItemBridgeAdapter.ViewHolder, known to the app by its shrunk name
 * `bo`: the RecyclerView holder of an item, with the presenter's view holder and the item bound
 * to it.
 */
public class bo extends de {
    final cg myPresenter;
    private final ch myViewHolder;
    Object myItem;

    bo(cg presenter, ch viewHolder) {
        super(viewHolder.view);
        myPresenter = presenter;
        myViewHolder = viewHolder;
    }

    /** getViewHolder() */
    public final ch b() {
        return myViewHolder;
    }

    /** getItem() */
    public final Object c() {
        return myItem;
    }
}
