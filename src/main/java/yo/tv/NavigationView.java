/*
 * Root layout of the navigation panel, holding a reference back to the fragment that inflated it.
 */
package yo.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NavigationView extends RelativeLayout {

    public NavigationFragment fragment;
	
	public NavigationView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

}
