/*
 * Location name that, when selected, grows to 1.4 times and fades in from 0.3 to full alpha over
 * 120 ms, then reverses when deselected. Repeated calls with the same state do nothing.
 */
package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LocationNavigationTextView extends TextView {

    private final ItemFocusAnimator myFocusAnimator;

    private boolean myIsSelected;

    public LocationNavigationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myFocusAnimator = new ItemFocusAnimator(this, 1.4F, 120);
        myFocusAnimator.animateAlpha = true;
        myFocusAnimator.unselectAlpha = 0.3F;
        myFocusAnimator.animateFocus(false, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed)
        {
            // Pivot at the left edge and vertical middle, so text grows rightward from its start;
            // a height of 41 gives pivot y 20 by integer division.
            setPivotX(0.0F);
            setPivotY(getMeasuredHeight() / 2);
        }

    }

    public void setSelected(boolean select) {
        if (myIsSelected != select)
        {
            myIsSelected = select;
            myFocusAnimator.animateFocus(select, false);
        }
    }

}
