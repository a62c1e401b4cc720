/*
 * Layout holding the location menu's four buttons, found by id once inflation finishes; the fields
 * stay null before that. getNavigationFragment requires the parent to be a NavigationView and
 * returns its fragment.
 */
package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import yo.app.R;

public class LocationMenuView extends RelativeLayout {

    public LocationMenuButton deleteBetaButton;

    public LocationMenuButton upButton;

    public LocationMenuButton downButton;

    public LocationMenuButton deleteButton;

    public LocationMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteBetaButton = (LocationMenuButton)findViewById(R.id.delete_beta_button);
        upButton = (LocationMenuButton)findViewById(R.id.up_button);
        downButton = (LocationMenuButton)findViewById(R.id.down_button);
        deleteButton = (LocationMenuButton)findViewById(R.id.delete_button);
    }

    /**
     * Used by LocationMenuButton to return focus to the selected location.
     */
    public NavigationFragment getNavigationFragment() {return ((NavigationView)getParent()).fragment; }

}
