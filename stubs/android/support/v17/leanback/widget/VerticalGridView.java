package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aw;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for leanback's VerticalGridView: a one-column RecyclerView that moves focus from item
 * to item itself, remembers the selected (last focused) position and gives focus back to it, and
 * can hold its scrolling, focus moves and move animations while a fragment runs a transition.
 */
public class VerticalGridView extends RecyclerView {
    private int mySelectedPosition = 0;
    private boolean myIsScrollEnabled = true;
    private boolean myIsFocusSearchDisabled = false;
    private boolean myIsAnimateChildLayout = true;
    private aw mySavedItemAnimator;
    /**
     * -1 while the items keep their own visibility.
     */
    private int myChildrenVisibility = -1;

    public VerticalGridView(Context context) {
        super(context);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setSelectedPosition(position): the item takes focus now if the grid has it, else when it gets it. */
    public void a(int position) {
        mySelectedPosition = position;
        View child = getChildAt(position);
        if (child != null && hasFocus()) child.requestFocus();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View child = getChildAt(mySelectedPosition);
        if (child != null && child.requestFocus(direction, previouslyFocusedRect)) return true;
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        mySelectedPosition = indexOfChild(child);
    }

    /**
     * Up and down go to the neighbouring item; past the first or last item the search goes on in
     * the parents.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (myIsFocusSearchDisabled) return focused;
        int index = indexOfChild(focused);
        if (index != -1) {
            if (direction == View.FOCUS_DOWN && index + 1 < getChildCount()) return getChildAt(index + 1);
            if (direction == View.FOCUS_UP && index > 0) return getChildAt(index - 1);
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * Off, item moves jump into place: the item animator is put aside until it is on again.
     */
    public void setAnimateChildLayout(boolean animateChildLayout) {
        if (myIsAnimateChildLayout == animateChildLayout) return;
        myIsAnimateChildLayout = animateChildLayout;
        if (!animateChildLayout) {
            mySavedItemAnimator = getItemAnimator();
            setItemAnimator(null);
        } else {
            setItemAnimator(mySavedItemAnimator);
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        myIsScrollEnabled = scrollEnabled;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (myIsScrollEnabled) super.scrollBy(x, y);
    }

    /**
     * Every item keeps its view here (no views are recycled), so there are no views to prune.
     */
    public void setPruneChild(boolean pruneChild) {
    }

    /**
     * While disabled, focus stays where it is.
     */
    public void setFocusSearchDisabled(boolean disabled) {
        myIsFocusSearchDisabled = disabled;
    }

    /**
     * Sets the visibility of every item view, including those added later.
     */
    public void setChildrenVisibility(int visibility) {
        myChildrenVisibility = visibility;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (myChildrenVisibility != -1) child.setVisibility(myChildrenVisibility);
    }
}
