package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stands in for the support library's RecyclerView.Adapter, known to the app by its shrunk name
 * `cf`: makes and binds the view holders of a RecyclerView and tells it of changes to the items.
 */
public abstract class cf<VH extends de> {
    private RecyclerView myRecyclerView;

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    /**
     * The holder's item is gone or is about to be bound again.
     */
    public void onViewRecycled(VH holder) {
    }

    final void setRecyclerView(RecyclerView recyclerView) {
        // Only the latest list hears of changes; RecyclerView.Adapter notifies every list using
        // it.
        myRecyclerView = recyclerView;
    }

    // An adapter that is not shown in a RecyclerView has nobody to tell.

    public final void notifyDataSetChanged() {
        if (myRecyclerView != null) myRecyclerView.onDataSetChanged();
    }

    public final void notifyItemInserted(int position) {
        if (myRecyclerView != null) myRecyclerView.onItemInserted(position);
    }

    public final void notifyItemRemoved(int position) {
        if (myRecyclerView != null) myRecyclerView.onItemRemoved(position);
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        if (myRecyclerView != null) myRecyclerView.onItemMoved(fromPosition, toPosition);
    }
}
