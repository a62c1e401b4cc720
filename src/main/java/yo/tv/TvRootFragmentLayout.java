/*
 * A FrameLayout that hands focus decisions to two optional listeners set by its owner. focusSearch
 * asks the search listener first and falls back to default search only when it returns null. A
 * child-focus listener replaces descendant focus requests entirely and is notified after the
 * default requestChildFocus has run.
 */
package yo.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root layout that delegates focus search and child focus handling to listeners.
 */
public class TvRootFragmentLayout extends FrameLayout {

    public interface OnFocusSearchListener {
        View onFocusSearch(View focused, int direction);
    }

    public interface OnChildFocusListener {
        boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

        void onRequestChildFocus(View child, View focused);
    }

    private OnFocusSearchListener mListener;
    private OnChildFocusListener mOnChildFocusListener;

    public TvRootFragmentLayout(Context context) {
        // Each constructor chains to the three-argument form, with null attributes and default
        // style 0 where omitted.
        this(context, null, 0);
    }

    public TvRootFragmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRootFragmentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        mListener = listener;
    }

    public void setOnChildFocusListener(OnChildFocusListener onChildFocusListener) {
        mOnChildFocusListener = onChildFocusListener;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (mOnChildFocusListener == null) return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        return mOnChildFocusListener.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (mListener != null) {
            final View result = mListener.onFocusSearch(focused, direction);
            // A null result means the listener declines, so the default search runs instead.
            if (result != null) return result;
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The default handling runs first so focus is already recorded before the listener reacts,
        // which may move focus again.
        super.requestChildFocus(child, focused);
        if (mOnChildFocusListener != null) mOnChildFocusListener.onRequestChildFocus(child, focused);
    }
}
