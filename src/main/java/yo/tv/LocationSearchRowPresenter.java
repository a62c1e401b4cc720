/*
 * Shows each search-result row as one inflated text view holding a name, in place of the
 * superclass's default row layout. createRowViewHolder inflates the layout and wraps it in the
 * nested ViewHolder, and initializeRowViewHolder then gives that holder a
 * SimpleRowPresenterItemBridgeAdapter bound to it. Binding sets the text, forwards clicks to the
 * holder's item-clicked listener, and mirrors view focus into the text view's selected state.
 * Unbinding clears the adapter before the superclass unbind runs.
 */
package yo.tv;

import android.content.Context;
import android.support.v17.leanback.transition.k;
import android.support.v17.leanback.widget.bl;
import android.support.v17.leanback.widget.bo;
import android.support.v17.leanback.widget.cg;
import android.support.v17.leanback.widget.cq;
import android.support.v17.leanback.widget.ct;
import android.support.v17.leanback.widget.cv;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yo.app.R;

public class LocationSearchRowPresenter extends ct {

    public LocationSearchRowPresenter() {
        // Rows are shown without a header.
        setHeaderPresenter(null);
    }

    @Override
    protected void initializeRowViewHolder(cv holder) {
        super.initializeRowViewHolder(holder);
        // The cast holds because createRowViewHolder here always returns the nested ViewHolder; an
        // override returning another holder type would throw ClassCastException.
        LocationSearchRowPresenter.ViewHolder rowViewHolder = (LocationSearchRowPresenter.ViewHolder) holder;
        rowViewHolder.mItemBridgeAdapter = new LocationSearchRowPresenter.SimpleRowPresenterItemBridgeAdapter(
                rowViewHolder);
    }

    @Override
    protected cv createRowViewHolder(ViewGroup parent) {
        // Inflating with a null root means the layout's root view gets no layout params from the
        // parent, and the view is not attached here.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.tv_location_search_result_textview, null);
        return new LocationSearchRowPresenter.ViewHolder(view, this);
    }

    @Override
    protected void onBindRowViewHolder(final cv holder, Object item) {
        super.onBindRowViewHolder(holder, item);

        // Any item that is not a cq throws ClassCastException here.
        final cq row = (cq) item;
        final LocationSearchRowPresenter.ViewHolder rowViewHolder = (LocationSearchRowPresenter.ViewHolder) holder;

        rowViewHolder.textView.setText(row.d().getName());

        // The listener is looked up at click time, so one set after binding still receives clicks;
        // with none set, a click does nothing. The holder is passed as both the item view holder
        // and the row view holder.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getOnItemViewClickedListener() != null) {
                    holder.getOnItemViewClickedListener().onItemClicked(holder, row.d(), holder, row);
                }
            }
        });

        holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LocationSearchRowPresenter.ViewHolder rowViewHolder = (LocationSearchRowPresenter.ViewHolder) holder;
                // Selected follows focus exactly: true on gaining focus, false on losing it.
                rowViewHolder.textView.setSelected(hasFocus);
            }
        });
    }

    @Override
    protected void onUnbindRowViewHolder(cv holder) {
        LocationSearchRowPresenter.ViewHolder rowViewHolder = (LocationSearchRowPresenter.ViewHolder) holder;

        // mItemBridgeAdapter is set in initializeRowViewHolder, so it is non-null here for holders
        // this presenter created.
        rowViewHolder.mItemBridgeAdapter.clear();

        super.onUnbindRowViewHolder(holder);
    }

    /**
     * Left empty, so changes in selection level leave the row view unchanged.
     */
    @Override
    protected void onSelectLevelChanged(cv holder) {
    }

    /**
     * Left empty, so freeze requests have no effect on the row.
     */
    @Override
    public void freeze(cv holder, boolean freeze) {
    }

    @Override
    public final boolean isUsingDefaultSelectEffect() {
        // Being final, subclasses cannot turn the superclass's default select effect back on.
        return false;
    }

    public static class ViewHolder extends cv {

        /**
         * Null until initializeRowViewHolder runs, since the constructor does not set it.
         */
        bl mItemBridgeAdapter;
        final LocationSearchRowPresenter mSimpleRowPresenter;

        public LocationSearchResultTextView textView;

        public ViewHolder(View view, LocationSearchRowPresenter rowPresenter) {
            super(view);

            // The view with id result must be a LocationSearchResultTextView, or this cast throws.
            this.textView = (LocationSearchResultTextView)view.findViewById(R.id.result);

            mSimpleRowPresenter = rowPresenter;
        }
    }

    class SimpleRowPresenterItemBridgeAdapter extends bl {

        LocationSearchRowPresenter.ViewHolder mRowViewHolder;

        SimpleRowPresenterItemBridgeAdapter(LocationSearchRowPresenter.ViewHolder rowViewHolder) {
            mRowViewHolder = rowViewHolder;
        }

        @Override
        public void onAddPresenter(cg itemPresenter, int type) {
        }

        @Override
        protected void onCreate(bo itemViewHolder) {
            // Only ViewGroup item views are passed to k.a; other views are left as they are.
            if (itemViewHolder.itemView instanceof ViewGroup) {
                k.a((ViewGroup) itemViewHolder.itemView, true);
            }
        }

        @Override
        public void onBind(final bo itemViewHolder) {
            // The listener is installed only if one exists at bind time, and it is checked again
            // on click because it may be removed afterwards.
            if (mRowViewHolder.getOnItemViewClickedListener() != null) {
                itemViewHolder.b().view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRowViewHolder.getOnItemViewClickedListener() != null) {
                            mRowViewHolder.getOnItemViewClickedListener().onItemClicked(itemViewHolder.b(),
                                    itemViewHolder.c(), mRowViewHolder, mRowViewHolder.getRow());
                        }
                    }
                });
            }
        }

        @Override
        public void onUnbind(bo itemViewHolder) {
        }

        @Override
        public void onAttachedToWindow(bo itemViewHolder) {
            // Runs on every attach, so a recycled item view is synced with this row holder again
            // each time it is reattached.
            mRowViewHolder.syncActivatedStatus(itemViewHolder.itemView);
        }
    }
}
