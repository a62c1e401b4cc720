package yo.host.ui;

import android.support.v7.a.p;
import android.support.v7.widget.Toolbar;

import yo.app.R;

/**
 * An activity of the app whose action bar is the Toolbar in its own layout (id toolbar); its theme
 * gives the window none.
 */
public class YoAppCompatActivity extends p {
	private Toolbar myActionBarToolbar;

	/**
	 * The layout's toolbar, made the action bar on the first call, after setContentView.
	 */
	protected Toolbar getActionBarToolbar() {
		if (myActionBarToolbar == null) {
			myActionBarToolbar = (Toolbar)findViewById(R.id.toolbar);
			setActionBar(myActionBarToolbar);
		}
		return myActionBarToolbar;
	}
}
