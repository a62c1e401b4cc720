package android.support.v17.leanback.widget;

import android.database.DataSetObserver;
import android.support.v7.widget.cf;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for leanback's ItemBridgeAdapter, known to the app by its shrunk name `bl`: shows
 * the items of an ObjectAdapter (bv) in a RecyclerView through the adapter's presenter, with
 * hooks for subclasses at each step.
 */
public class bl extends cf<bo> {
    private bv myAdapter;

    private final DataSetObserver myObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public bl() {
    }

    public void setAdapter(bv adapter) {
        if (myAdapter != null) myAdapter.unregisterObserver(myObserver);
        myAdapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(myObserver);
            // All items of an ObjectAdapter have its one presenter: view type 0.
            onAddPresenter(adapter.getPresenter(), 0);
        }
        notifyDataSetChanged();
    }

    /**
     * Lets go of the ObjectAdapter: no items are shown.
     */
    public void clear() {
        setAdapter(null);
    }

    @Override
    public int getItemCount() {
        return myAdapter == null ? 0 : myAdapter.a();
    }

    @Override
    public bo onCreateViewHolder(ViewGroup parent, int viewType) {
        cg presenter = myAdapter.getPresenter();
        final bo holder = new bo(presenter, presenter.onCreateViewHolder(parent));
        onCreate(holder);
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(bo holder, int position) {
        holder.myItem = myAdapter.get(position);
        holder.myPresenter.onBindViewHolder(holder.b(), holder.myItem);
        onBind(holder);
    }

    @Override
    public void onViewRecycled(bo holder) {
        holder.myPresenter.onUnbindViewHolder(holder.b());
        onUnbind(holder);
        holder.myItem = null;
    }

    protected void onAddPresenter(cg presenter, int type) {
    }

    protected void onCreate(bo holder) {
    }

    protected void onBind(bo holder) {
    }

    protected void onUnbind(bo holder) {
    }

    protected void onAttachedToWindow(bo holder) {
    }
}
