/*
 * Hosts the TV settings screen: on first creation it places a new TvSettingsFragment into the
 * activity's content view, and a recreated activity adds nothing.
 */
package yo.tv.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v17.leanback.app.u;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TvSettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			u.addAsRoot(this, new TvSettingsFragment(), android.R.id.content);
		}
	}
}
