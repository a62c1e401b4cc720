/*
 * Shows the main settings screen and routes to the sub-screens. The fragment sets localized titles
 * once in onCreate, and on each onResume rebuilds what can change while away: the Get Full Version
 * entry for free licenses, the store- and version-dependent Android entries, and the Debug entry,
 * which appears only while debug mode is on. Taps open the matching activity; Advanced and
 * Daydream are started for a result, and certain result codes from them, as well as a tap on Get
 * Full Version, finish this activity with that code so its caller can act. Parallax, full screen
 * and sound volume are loaded in onResume and saved through Options in onPause.
 */
package yo.host.ui.options;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.g.a_2;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.g;

import rs.lib.locale.RsLocale;
import rs.lib.util.RsAndroidUtil;

import yo.app.AppUtil;
import yo.app.R;
import yo.daydream.DreamSettingsActivityForApp;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.Version;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.host.ui.alarm.AlarmListActivity;
import yo.wallpaper.WallpaperSettingsActivityForApp;

public class SettingsActivity extends AbstractSettingsActivity {

	/**
	 * Request codes for the screens started for a result; onActivityResult tells their answers
	 * apart by these.
	 */
	public static final int ACTIVITY_REQUEST_ADVANCED = 1;
	public static final int ACTIVITY_REQUEST_DAYDREAM = 2;
    /**
     * RESULT_FIRST_USER is 1, so these codes run from 1 (get full version) to 6 (set as daydream)
     * and never clash with RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_GET_FULL_VERSION = Activity.RESULT_FIRST_USER;
	public static final int RESULT_UPDATE_WEATHER = Activity.RESULT_FIRST_USER + 1;
	public static final int RESULT_REDEEM_CODE = Activity.RESULT_FIRST_USER + 2;
	public static final int RESULT_RESTORE_PRIVILEGES_CODE = Activity.RESULT_FIRST_USER + 3;
	public static final int RESULT_SEND_REPORT_CODE = Activity.RESULT_FIRST_USER + 4;
	public static final int RESULT_SET_AS_DAYDREAM = Activity.RESULT_FIRST_USER + 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
        }

        String title = RsLocale.get("Options");
        // When the localized text is exactly Options, the title reads Settings instead; any other
        // text is used as given.
        setTitle(title.equals("Options") ? "Settings" : title);
        // Volume keys on this screen change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener,
			Preference.OnPreferenceClickListener {
		/**
		 * Kept across resumes because once removed from the More category, the Debug entry can no
		 * longer be found by findPreference, yet it must be added back when debug mode turns on.
		 */
		private Preference myDebugPref;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

	        g t = Host.geti().getTracker();
	        t.a("Settings");
	        t.a(new c_2().a());

	        addPreferencesFromResource(R.xml.settings_preferences);

	        PreferenceScreen root = (PreferenceScreen)findPreference("root");

	        Preference getFullVersionPref = findPreference("get_full_version");
	        getFullVersionPref.setTitle(RsLocale.get("Get Full Version"));
	        // the longer summary is used only when it is translated and "No advertising" is not
	        getFullVersionPref.setSummary(RsLocale.get(RsLocale.getRaw("No advertising") == null && RsLocale.getRaw("No ads, no limitations, all landscapes available") != null ? "No ads, no limitations, all landscapes available" : "No advertising"));

	        findPreference("units").setTitle(RsLocale.get("Units"));
	        Preference notificationPref = findPreference("notification");
	        notificationPref.setTitle(RsLocale.get("Notification"));
	        notificationPref.setSummary(RsLocale.get("Temperature in Status Bar"));

	        Preference alarmPref = findPreference("alarm_clock");
	        alarmPref.setTitle(RsLocale.get("Alarm Clock"));
	        alarmPref.setSummary(RsLocale.get("Wake up with YoWindow"));

	        findPreference("sound").setTitle(RsLocale.get("Sound"));
	        findPreference("view").setTitle(RsLocale.get("View"));
	        findPreference("parallax_effect").setTitle(RsLocale.get("Parallax effect"));
	        findPreference("parallax_effect").setSummary(RsLocale.get("An illusion of 3D space when you tilt the device"));
	        Preference fullScreenPref = findPreference("full_screen");
	        // This entry may be absent from the list; every use of it checks for null.
	        if (fullScreenPref != null)
	            fullScreenPref.setTitle(RsLocale.get("Full Screen"));

	        // Android is prefixed untranslated; only the word Wallpaper goes through the locale.
	        findPreference("wallpaper").setTitle("Android " + RsLocale.get("Wallpaper"));
	        findPreference("dream").setTitle(RsLocale.get("Daydream"));

	        findPreference("more").setTitle(RsLocale.get("More"));
	        findPreference("advanced").setTitle(RsLocale.get("Advanced"));
	        findPreference("about").setTitle(RsLocale.get("About"));
	    }

	    @Override
		public boolean onPreferenceClick(Preference preference) {
			String key = preference.getKey();
			if ("get_full_version".equalsIgnoreCase(key)) {
				// Finishing with this result hands the request to whichever activity started
				// Settings for a result.
				getActivity().setResult(SettingsActivity.RESULT_GET_FULL_VERSION);
				getActivity().finish();
				return true;
			}
			else if ("units".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), UnitsSettingsActivity.class);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
			else if ("notification".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), NotificationSettingsActivity.class);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
			else if ("alarm_clock".equalsIgnoreCase(key)) {
	            Intent intent = new Intent(getActivity(), AlarmListActivity.class);
	            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            return true;
	        }
	        else if ("wallpaper".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), WallpaperSettingsActivityForApp.class);
				intent.putExtra("inApp", true);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
			else if ("dream".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), DreamSettingsActivityForApp.class);
				intent.putExtra("inApp", true);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The daydream settings activity is started only if something can handle the
				// intent; either way the tap counts as handled.
				if (RsAndroidUtil.isCallable(getActivity(), intent)) {
					startActivityForResult(intent, SettingsActivity.ACTIVITY_REQUEST_DAYDREAM);
				}
				return true;
			}
			else if ("debug".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), DebugSettingsActivity.class);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
			else if ("about".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), AboutActivity.class);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
			else if ("advanced".equalsIgnoreCase(key)) {
				Intent intent = new Intent(getActivity(), AdvancedActivity.class);
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Started for a result so that codes from Advanced reach onActivityResult below.
				startActivityForResult(intent, SettingsActivity.ACTIVITY_REQUEST_ADVANCED);
				return true;
			}
			return false;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				case SettingsActivity.ACTIVITY_REQUEST_ADVANCED:
					// These three codes ask the caller of Settings to act, so Settings finishes
					// with the same code and passes them one level up; any other result leaves
					// this screen open.
					if (resultCode == SettingsActivity.RESULT_REDEEM_CODE || resultCode == SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE ||
	                        resultCode == SettingsActivity.RESULT_SEND_REPORT_CODE) {
						getActivity().setResult(resultCode);
						getActivity().finish();
					}
					break;
				case SettingsActivity.ACTIVITY_REQUEST_DAYDREAM:
					// The same pass-through for the daydream screen's single code.
					if (resultCode == SettingsActivity.RESULT_SET_AS_DAYDREAM) {
						getActivity().setResult(resultCode);
						getActivity().finish();
					}
			}
		}

		@Override
		public void onResume() {
			super.onResume();

			PreferenceScreen root = (PreferenceScreen)findPreference("root");
			Preference getFullVersionPref = findPreference("get_full_version");
			// Re-checked on every resume; when the license is no longer free the entry is removed,
			// and later resumes find it null and skip the removal.
			boolean enableGetFullVersionPref = Host.geti().getModel().getLicenseManager().isFree();
			if (enableGetFullVersionPref) {
				getFullVersionPref.setOnPreferenceClickListener(this);
			}
			else if (getFullVersionPref != null)
				root.removePreference(getFullVersionPref);
			findPreference("units").setOnPreferenceClickListener(this);
			findPreference("units").setSummary(AppUtil.formatUnitSystemSummary());

			findPreference("notification").setOnPreferenceClickListener(this);

	        Preference alarmPref = findPreference("alarm_clock");
	        if (alarmPref != null)
	            alarmPref.setOnPreferenceClickListener(this);

			findPreference("full_screen");

	        PreferenceCategory androidPref = (PreferenceCategory)root.findPreference("android");
			Preference wallpaperPref = findPreference("wallpaper");
			if (wallpaperPref != null) {
				// The wallpaper entry is dropped for the store build picked out by Version.STORE,
				// and wired to open wallpaper settings otherwise.
				if (Version.STORE == HostModel.Store.AMAZON)
					androidPref.removePreference(wallpaperPref);
				else wallpaperPref.setOnPreferenceClickListener(this);
			}
			// Daydream needs Jelly Bean MR2 (API 18) or newer; on older versions the entry is
			// removed from the Android category.
			boolean enableDaydream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
			Preference dreamPref = findPreference("dream");
			if (enableDaydream)
				dreamPref.setOnPreferenceClickListener(this);
			else if (dreamPref != null)
	            androidPref.removePreference(dreamPref);

			findPreference("advanced").setOnPreferenceClickListener(this);

	        PreferenceCategory morePref = (PreferenceCategory)findPreference("more");
			if (myDebugPref == null)
				myDebugPref = root.findPreference("debug");
			myDebugPref.setOnPreferenceClickListener(this);
			// Re-evaluated on each resume, so turning debug mode on from the About page shows the
			// entry as soon as the user returns here.
			if (OptionsDebug.isDebugMode()) {
				morePref.addPreference(myDebugPref);
			}
			else {
				morePref.removePreference(myDebugPref);
			}
			findPreference("about").setOnPreferenceClickListener(this);

			// Runs after the entries are settled, so the stored values are loaded on every return
			// to this screen.
			fill();
		}

		@Override
		public void onPause() {
			super.onPause();
			// Saving on pause covers both leaving for a sub-screen and closing Settings.
			apply();
		}

		private void fill() {
			CheckBoxPreference parallaxEffect = ((CheckBoxPreference)findPreference("parallax_effect"));
			parallaxEffect.setChecked(OptionsGeneral.isParallaxEnabled());
			CheckBoxPreference fullScreen = ((CheckBoxPreference)findPreference("full_screen"));
			if (fullScreen != null)
				fullScreen.setChecked(OptionsGeneral.isImmersiveModeEnabled());
			SoundPreference sound = ((SoundPreference)findPreference("sound"));
			// Volume is stored as a fraction and shown as a whole percentage: 0.75 becomes 75, and
			// 0.756 is truncated to 75.
			sound.setValue((int)(OptionsSound.getVolume() * 100));
		}

		private void apply() {
			OptionsGeneral.setParallaxEnabled(((CheckBoxPreference)findPreference("parallax_effect")).isChecked());
			CheckBoxPreference fullScreen = ((CheckBoxPreference)findPreference("full_screen"));
			if (fullScreen != null)
				OptionsGeneral.setImmersiveModeEnabled(fullScreen.isChecked());
			SoundPreference sound = ((SoundPreference)findPreference("sound"));
			// The division is done in float, so 75 turns back into 0.75 rather than the 0 that
			// integer division would give.
			OptionsSound.setVolume(((float)sound.getValue()) / 100);
			sound.clean();
			Options.geti().apply();
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
				// called on value change
			return true;
		}

	}
}
