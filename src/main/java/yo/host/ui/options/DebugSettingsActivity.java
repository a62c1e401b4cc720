/*
 * Shows the debug settings screen with two checkboxes, the FPS counter and the debug panel, backed
 * by OptionsDebug. Values are loaded into the checkboxes each time the fragment starts, and
 * written back and applied through Options when it pauses.
 */
package yo.host.ui.options;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.support.v4.g.a_2;

import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;

public class DebugSettingsActivity extends AbstractSettingsActivity {

	public DebugSettingsActivity() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Debug"));
	}

	public static class MyFragment extends a_2 {

		public MyFragment() {

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.debug_settings_preferences);
			localizeStrings();
		}

		private void localizeStrings() {
		}

		@Override
		public void onStart() {
			super.onStart();
			fill();
		}

		@Override
		public void onPause() {
			apply();
			super.onPause();
		}

		private void fill() {
			((CheckBoxPreference)findPreference("fps_counter")).setChecked(OptionsDebug.isFpsCounterVisible());
			((CheckBoxPreference)findPreference("debug_panel")).setChecked(OptionsDebug.isPanelVisible());
		}

		private void apply() {
			OptionsDebug.setFpsCounterVisible(((CheckBoxPreference)findPreference("fps_counter")).isChecked());
			OptionsDebug.setPanelVisible(((CheckBoxPreference)findPreference("debug_panel")).isChecked());
			// Options are applied once, after both debug values have been set.
			Options.geti().apply();
		}
	}
}
