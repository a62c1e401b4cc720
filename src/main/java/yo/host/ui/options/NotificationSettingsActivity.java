package yo.host.ui.options;

import android.os.Bundle;

import rs.lib.locale.RsLocale;

public class NotificationSettingsActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment replaces the content view, so no layout is set by this activity.
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new NotificationSettingsActivity$MyFragment()).a();
		}
		setTitle(RsLocale.get("Notification"));
	}

}
