/*
 * Search result text that, when selected, grows to 1.2 times and fades in from 0.2 to full alpha
 * over 120 ms, reversing when deselected.
 */
package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LocationSearchResultTextView extends TextView {
    private final ItemFocusAnimator myFocusAnimator;
    private boolean myIsSelected;

    public LocationSearchResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        myFocusAnimator = new ItemFocusAnimator(this, 1.2F, 120);
        myFocusAnimator.animateAlpha = true;
        myFocusAnimator.unselectAlpha = 0.2F;
        myFocusAnimator.animateFocus(false, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed)
        {
            setPivotX(0.0F);
            setPivotY(getMeasuredHeight() / 2);
        }
    }

    public void setSelected(boolean select)
    {
        if (myIsSelected != select)
        {
            // Animates only on an actual change of selection.
            myIsSelected = select;
            myFocusAnimator.animateFocus(select, false);
        }
    }
}
