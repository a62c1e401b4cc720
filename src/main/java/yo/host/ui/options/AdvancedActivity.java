/*
 * Shows the Advanced settings screen, whose fragment builds its list from an XML resource and
 * trims it to the current build and license. The Weather entry stays only when D.debug is set, and
 * Redeem code and Restore privileges stay only on a free license. Entries that need the caller to
 * act finish this activity with a SettingsActivity result code, which SettingsActivity passes on
 * to its own caller. The fun checkbox is loaded from OptionsGeneral in onStart and written back in
 * onPause.
 */
package yo.host.ui.options;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.g.a_2;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;

public class AdvancedActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// The fragment is added only on a fresh start; after a recreation the fragment manager
			// restores the one it already had, so adding again would stack a second copy.
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Advanced"));
	}

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
		private static final int ACTIVITY_REQUEST_WEATHER = 1;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.advanced_preferences);

	        PreferenceScreen root = (PreferenceScreen)findPreference("root");
			// weather
			Preference weatherPref = findPreference("weather");
			// Entries removed here are not found later, which is why fill checks each optional
			// entry for null before wiring its listener.
			if (!D.debug)
				root.removePreference(weatherPref);
			else weatherPref.setTitle(RsLocale.get("Weather"));

			// fun
			Preference funPref = findPreference("fun");
			funPref.setTitle(RsLocale.get("I want to have fun"));
	        funPref.setSummary(RsLocale.get("Enable surprises"));

			// free license
			boolean isFreeLicense = Host.geti().getModel().getLicenseManager().isFree();
			Preference redeemCodePref = findPreference("redeem_code");
			if (isFreeLicense)
				redeemCodePref.setTitle(RsLocale.get("Redeem code"));
			else root.removePreference(redeemCodePref);
			Preference restorePrivilegesPref = findPreference("restore_privileges");
			if (isFreeLicense)
				restorePrivilegesPref.setTitle(RsLocale.get("Restore privileges"));
			else root.removePreference(restorePrivilegesPref);

			Preference sendReportPref = findPreference("send_report");
			sendReportPref.setTitle(RsLocale.get("Send report"));
		}

		@Override
		public void onStart() {
			super.onStart();
			fill();
		}

		@Override
		public void onPause() {
			// The checkbox state is saved before the fragment leaves the screen, including when
			// the user backs out to Settings.
			apply();
			super.onPause();
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// called on value change
			return true;
		}

		private void fill() {
			Preference weatherPref = findPreference("weather");
			if (weatherPref != null) {
				// Listeners are set in onStart rather than onCreate; each optional entry gets one
				// only if it survived the removals in onCreate.
				weatherPref.setOnPreferenceClickListener(this);
			}

			CheckBoxPreference funPref = (CheckBoxPreference)findPreference("fun");
			funPref.setChecked(OptionsGeneral.isFunEnabled());

			Preference redeemCodePref = findPreference("redeem_code");
			if (redeemCodePref != null) {
				redeemCodePref.setOnPreferenceClickListener(this);
			}

			Preference restorePrivilegesPref = findPreference("restore_privileges");
			if (restorePrivilegesPref != null) {
				restorePrivilegesPref.setOnPreferenceClickListener(this);
			}

			Preference sendReportPref = findPreference("send_report");
			if (sendReportPref != null) {
				sendReportPref.setOnPreferenceClickListener(this);
			}


		}

		private void apply() {
			OptionsGeneral.setFunEnabled(((CheckBoxPreference)findPreference("fun")).isChecked());
			Options.geti().apply();
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			String key = preference.getKey();
			if("weather".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), WeatherSettingsActivity.class);
	            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, ACTIVITY_REQUEST_WEATHER);
				return true;
			}
			else if ("redeem_code".equalsIgnoreCase(key)) {
				// Finishing with a result code hands the action back: SettingsActivity started
				// this screen for a result and forwards these three codes to its own caller.
				getActivity().setResult(SettingsActivity.RESULT_REDEEM_CODE);
				getActivity().finish();
				return true;
			}
			else if ("restore_privileges".equalsIgnoreCase(key)) {
				getActivity().setResult(SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE);
				getActivity().finish();
				return true;
			}
			else if ("send_report".equalsIgnoreCase(key)) {
				getActivity().setResult(SettingsActivity.RESULT_SEND_REPORT_CODE);
				getActivity().finish();
				return true;
			}
			return false;
		}
	}
}
