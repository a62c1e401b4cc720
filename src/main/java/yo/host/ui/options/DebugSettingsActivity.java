package yo.host.ui.options;

import android.os.Bundle;

import rs.lib.locale.RsLocale;

public class DebugSettingsActivity extends AbstractSettingsActivity {

	public DebugSettingsActivity() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment replaces the content view, so no layout is set by this activity.
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new DebugSettingsActivity$MyFragment()).a();
		}
		setTitle(RsLocale.get("Debug"));
	}

}
