/*
 * Image button of the location menu. It grows to 1.2 times over 120 ms and is fully opaque while
 * focused, fades to 0.3 alpha when unfocused, and fades to 0 when hidden. Moving focus left
 * returns to the selected location row, except from delete_button.
 */
package yo.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import yo.app.R;

public class LocationMenuButton extends ImageButton {
    private final ItemFocusAnimator myFocusAnimator;

    public static final float UNSELECTED_ALPHA = 0.3F;

    private boolean myIsHidden = false;

    public LocationMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        myFocusAnimator = new ItemFocusAnimator(this, 1.2F, 120);
        myFocusAnimator.animateFocus(false, true);

        reflectState();
    }

    @Override
    public View focusSearch(int direction) {
        // Needs the parent to be a LocationMenuView inside a NavigationView.
        if (direction == View.FOCUS_LEFT && getId() != R.id.delete_button) {
            return getMenuView().getNavigationFragment().getSelectedLocationView();
        }
        return super.focusSearch(direction);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        reflectState();
    }

    private LocationMenuView getMenuView() {
        return ((LocationMenuView) getParent());
    }

    public void setHidden(boolean hide) {
        // Only a change of state re-runs reflectState.
        if (myIsHidden != hide) {
            myIsHidden = hide;
            reflectState();
        }
    }

    /**
     * Alpha is animated here through animate(), since this button's focus animator leaves alpha
     * alone.
     */
    private void reflectState() {
        if (myIsHidden) {
            // Hidden only fades; the scale is left where it was.
            animate().alpha(0.0F);
        } else if (!isFocused()) {
            animate().alpha(UNSELECTED_ALPHA);
            myFocusAnimator.animateFocus(false, false);
        } else {
            animate().alpha(1.0F);
            myFocusAnimator.animateFocus(true, false);
        }

    }
}
