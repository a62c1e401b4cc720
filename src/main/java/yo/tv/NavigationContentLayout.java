package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Content of the navigation panel (the orbs and the location list) that lets its owner choose
 * where focus goes next.
 */
public class NavigationContentLayout extends LinearLayout {

    /**
     * Returning null lets the layout use its normal focus search.
     */
    public interface OnFocusSearchListener {
        /**
         * The direction is one of View's FOCUS_ constants, as focusSearch gets it.
         */
        View onFocusSearch(View focused, int direction);
    }

    private OnFocusSearchListener myOnFocusSearchListener;

    public NavigationContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        myOnFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The listener has to be set before any focus search, as it is called without a null
        // check.
        View result = myOnFocusSearchListener.onFocusSearch(focused, direction);
        if (result != null) return result;
        return super.focusSearch(focused, direction);
    }
}
