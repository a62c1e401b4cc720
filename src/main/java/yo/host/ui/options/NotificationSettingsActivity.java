/*
 * Shows the notification settings: a master Show Notifications checkbox and two dependent options,
 * lock screen display and the temperature in the status bar. Dependent entries are removed from
 * the list on Android versions that lack the feature, so every later step looks them up and skips
 * them when missing. Checkbox states come from OptionsNotification in onStart and go back through
 * apply both in onPause and on every click, and the master box enables or disables the two
 * dependents.
 */
package yo.host.ui.options;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.g.a_2;

import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsNotification;

public class NotificationSettingsActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Notification"));
	}

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.notification_settings_preferences);

	        PreferenceScreen root = (PreferenceScreen)findPreference("root");

	        Preference onOffEntry = findPreference("show");
			onOffEntry.setTitle(RsLocale.get("Show Notifications"));
			setChildrenVisible(onOffEntry.isEnabled());

	        Preference showOnLockScreenEntry = findPreference("show_on_lock_screen");
	        showOnLockScreenEntry.setTitle(RsLocale.get("Show on Lock Screen"));
	        // Lock screen display needs Lollipop (API 21) or newer; below that the entry is taken
	        // out of the list.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
	            root.removePreference(showOnLockScreenEntry);

	        Preference showTemperatureInStatusBarEntry = findPreference("show_temperature_in_status_bar");
	        showTemperatureInStatusBarEntry.setTitle(RsLocale.get("Temperature in Status Bar"));
	        showTemperatureInStatusBarEntry.setSummary(RsLocale.get("Show temperature for \"Home\" location"));
	        // Likewise the status bar temperature entry is kept only from Jelly Bean (API 16) up.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
	            root.removePreference(showTemperatureInStatusBarEntry);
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

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// called on value change
			return true;
		}

		private void fill() {
			CheckBoxPreference onOffEntry = ((CheckBoxPreference)findPreference("show"));
			onOffEntry.setChecked(OptionsNotification.isNotificationsEnabled());
			// Each box gets this fragment as its click listener, so a tap is saved at once through
			// onPreferenceClick.
			onOffEntry.setOnPreferenceClickListener(this);

	        CheckBoxPreference showOnLockScreenEntry = ((CheckBoxPreference)findPreference("show_on_lock_screen"));
	        // Null when the entry was removed in onCreate for an older Android version.
	        if (showOnLockScreenEntry != null) {
	            showOnLockScreenEntry.setChecked(OptionsNotification.showOnLockScreen());
	            showOnLockScreenEntry.setOnPreferenceClickListener(this);
	        }
	        CheckBoxPreference showTemperatureInStatusBarEntry = ((CheckBoxPreference)findPreference("show_temperature_in_status_bar"));
	        if (showTemperatureInStatusBarEntry != null) {
	            showTemperatureInStatusBarEntry.setChecked(OptionsNotification.isTemperatureEnabled());
	            showTemperatureInStatusBarEntry.setOnPreferenceClickListener(this);
	        }
	    }

		private void apply() {
			OptionsNotification.setNotificationsEnabled(((CheckBoxPreference)findPreference("show")).isChecked());

	        CheckBoxPreference showOnLockScreenEntry = ((CheckBoxPreference)findPreference("show_on_lock_screen"));
	        // A null here means the entry was removed for the Android version, so its stored value
	        // is left as it was.
	        if (showOnLockScreenEntry != null)
	            OptionsNotification.setShowOnLockScreen(showOnLockScreenEntry.isChecked());

	        CheckBoxPreference showTemperatureInStatusBarEntry = ((CheckBoxPreference)findPreference("show_temperature_in_status_bar"));
	        if (showTemperatureInStatusBarEntry != null)
	            OptionsNotification.setTemperatureEnabled(showTemperatureInStatusBarEntry.isChecked());

	        Options.geti().apply();
	    }

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// When the listener runs, the checkbox has already toggled, so isChecked gives the new
			// state; unchecking Show disables both dependent entries.
			if ("show".equalsIgnoreCase(preference.getKey())) {
				CheckBoxPreference onOffEntry = (CheckBoxPreference)preference;
				boolean checked = onOffEntry.isChecked();
				setChildrenVisible(checked);
			}

			// Every click is saved immediately, not only when the screen pauses.
			apply();
			return true;
		}

		/**
		 * Only enables or disables the dependents; their own checked values are kept and still
		 * saved by apply.
		 */
		private void setChildrenVisible(boolean visible) {
	        Preference showOnLockScreenEntry = findPreference("show_on_lock_screen");
	        if (showOnLockScreenEntry != null)
	            showOnLockScreenEntry.setEnabled(visible);

	        Preference showTemperatureInStatusBarEntry = findPreference("show_temperature_in_status_bar");
	        if (showTemperatureInStatusBarEntry != null)
	            showTemperatureInStatusBarEntry.setEnabled(visible);
		}
	}
}
