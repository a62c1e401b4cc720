package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stands in for the support library's RecyclerView: a vertical list that keeps one view holder
 * per item of its adapter (cf) and stacks the item views as its children, in item order (the
 * lists it shows are short, so no views are recycled). Moves go through the item animator (aw);
 * scrolling offsets the children, as RecyclerView does, and is told to the scroll listeners (cu).
 */
public class RecyclerView extends ViewGroup {
    private cf myAdapter;
    private final ArrayList<de> myHolders = new ArrayList<de>();
    private final ArrayList<de> myMovedHolders = new ArrayList<de>();
    private final ArrayList<cu> myScrollListeners = new ArrayList<cu>();
    private final LayoutManager myLayoutManager = new LayoutManager();
    private aw myItemAnimator = new aw();
    private int myContentHeight;
    private int myScrollY;
    private boolean myIsLayoutFrozen;
    private boolean myIsLayoutPending;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(cf adapter) {
        myAdapter = adapter;
        // A null adapter throws here, while RecyclerView takes null to clear the list.
        adapter.setRecyclerView(this);
        onDataSetChanged();
    }

    public cf getAdapter() {
        return myAdapter;
    }

    public void setItemAnimator(aw animator) {
        myItemAnimator = animator;
    }

    public aw getItemAnimator() {
        return myItemAnimator;
    }

    /** addOnScrollListener(listener) */
    public void a(cu listener) {
        myScrollListeners.add(listener);
    }

    /** removeOnScrollListener(listener) */
    public void b(cu listener) {
        myScrollListeners.remove(listener);
    }

    /** getChildAdapterPosition(child): -1 for a view that is not an item view of this list. */
    public int e(View child) {
        return indexOfChild(child);
    }

    public LayoutManager getLayoutManager() {
        return myLayoutManager;
    }

    /**
     * While frozen, the item views keep their places and scrolling is refused; a layout asked
     * for meanwhile runs when the list thaws.
     */
    public void setLayoutFrozen(boolean frozen) {
        myIsLayoutFrozen = frozen;
        if (!frozen && myIsLayoutPending) {
            myIsLayoutPending = false;
            requestLayout();
        }
    }

    final void onDataSetChanged() {
        for (de holder : myHolders) {
            myAdapter.onViewRecycled(holder);
        }
        int count = myAdapter.getItemCount();
        while (myHolders.size() > count) {
            int last = myHolders.size() - 1;
            myHolders.remove(last);
            removeViewAt(last);
        }
        while (myHolders.size() < count) {
            createHolder(myHolders.size());
        }
        for (int i = 0; i < count; i++) {
            myAdapter.onBindViewHolder(myHolders.get(i), i);
        }
    }

    /**
     * Inserted and removed items appear and vanish at once here, while RecyclerView's default
     * animator fades them.
     */
    final void onItemInserted(int position) {
        myAdapter.onBindViewHolder(createHolder(position), position);
    }

    final void onItemRemoved(int position) {
        de holder = myHolders.remove(position);
        myAdapter.onViewRecycled(holder);
        removeViewAt(position);
    }

    /**
     * The item view changes places without leaving the list, so it keeps focus; the item
     * animator slides it over at the next layout.
     */
    final void onItemMoved(int fromPosition, int toPosition) {
        de holder = myHolders.remove(fromPosition);
        myHolders.add(toPosition, holder);
        View view = holder.itemView;
        if (myItemAnimator != null) {
            holder.myMoveFromX = view.getLeft();
            holder.myMoveFromY = view.getTop();
            myMovedHolders.add(holder);
        }
        detachViewFromParent(view);
        attachViewToParent(view, toPosition, view.getLayoutParams());
        requestLayout();
        invalidate();
    }

    private de createHolder(int position) {
        // The viewType is always 0 here; RecyclerView passes the adapter's getItemViewType for the
        // position.
        de holder = myAdapter.onCreateViewHolder(this, 0);
        myHolders.add(position, holder);
        addView(holder.itemView, position);
        return holder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, unspecified);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
        }
        myContentHeight = height;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (myIsLayoutFrozen) {
            myIsLayoutPending = true;
            return;
        }
        // A list that got shorter can't stay scrolled past its end.
        myScrollY = Math.max(0, Math.min(myScrollY, myContentHeight - getHeight()));
        int y = getPaddingTop() - myScrollY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            child.layout(getPaddingLeft(), y, getPaddingLeft() + child.getMeasuredWidth(), y + height);
            y += height;
        }
        for (de holder : myMovedHolders) {
            View view = holder.itemView;
            myItemAnimator.animateMove(holder, holder.myMoveFromX, holder.myMoveFromY, view.getLeft(), view.getTop());
        }
        myMovedHolders.clear();
    }

    /**
     * Scrolls the items vertically by y pixels, within the list's content.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (myIsLayoutFrozen) return;
        int max = Math.max(0, myContentHeight - getHeight());
        int dy = Math.max(-myScrollY, Math.min(y, max - myScrollY));
        if (dy == 0) return;
        myScrollY += dy;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(-dy);
        }
        invalidate();
        for (cu listener : new ArrayList<cu>(myScrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    /**
     * An item that takes focus is scrolled fully into view.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (child.getTop() < top) {
            scrollBy(0, child.getTop() - top);
        } else if (child.getBottom() > bottom) {
            scrollBy(0, child.getBottom() - bottom);
        }
    }

    /**
     * Places the item views: one after another, in item order.
     */
    public class LayoutManager {

        /** findViewByPosition(position) */
        public View c(int position) {
            return getChildAt(position);
        }
    }
}
