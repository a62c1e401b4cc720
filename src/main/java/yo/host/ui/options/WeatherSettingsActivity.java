package yo.host.ui.options;

import android.os.Bundle;

import rs.lib.locale.RsLocale;

/**
 * Hosts the weather provider settings fragment as the whole content of the screen.
 */
public class WeatherSettingsActivity extends AbstractSettingsActivity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new WeatherSettingsActivity$MyFragment()).a();
		}
		setTitle(RsLocale.get("Weather"));
	}
}
