/*
 * Shows the daydream settings screen through a preference fragment built from
 * preferences_daydream, with every title localised through RsLocale. When the fragment starts it
 * fills the sound, full-screen and night-mode controls from OptionsDream. Each time it pauses it
 * writes those controls back and then calls Options.geti().apply(). Tapping the set-as-daydream
 * entry finishes the activity, and the activity that started it receives result code 6.
 */
package yo.daydream;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.g.a_2;

import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.model.options.Options;
import yo.host.ui.options.AbstractSettingsActivity;
import yo.host.ui.options.SoundPreference;

public class DreamSettingsActivity extends AbstractSettingsActivity {
	public static final String EXTRA_IN_APP = "inApp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start: after recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Daydream"));
		// While this screen is shown, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Results from activities started here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
		
		private boolean myIsInApp = false;

		public MyFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences_daydream);
			// Defaults to false when the activity was started without the inApp extra.
			myIsInApp = getActivity().getIntent().getBooleanExtra(EXTRA_IN_APP, false);
			PreferenceScreen root = (PreferenceScreen)findPreference("root");
			findPreference("set_as_daydream").setTitle(RsLocale.get("Set As Daydream"));
			Preference soundPref = findPreference("sound");
			if (soundPref!=null) soundPref.setTitle(RsLocale.get("Sound"));
			findPreference("full_screen").setTitle(RsLocale.get("Full Screen"));
			Preference pref = findPreference("night_mode");
			pref.setTitle(RsLocale.get("Night mode"));
			pref.setSummary(RsLocale.get("Very dim display (for dark rooms)"));
		}

		@Override
		public void onStart() {
			super.onStart();
			// Re-reads OptionsDream each time the fragment becomes visible; onPause has already
			// saved the controls, so no edits are lost.
			fill();
		}

		@Override
		public void onPause() {
			// Saving runs on every pause, before super.onPause, so values persist whenever the
			// screen leaves the foreground.
			apply();
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			PreferenceScreen root = (PreferenceScreen)findPreference("root");
			findPreference("set_as_daydream").setOnPreferenceClickListener(this);
		}

		private void fill() {
			
			PreferenceScreen root = (PreferenceScreen)findPreference("root");
			
			SoundPreference soundPref = (SoundPreference)findPreference("sound");
			// Volume is stored as a fraction and shown as a whole percentage: 0.75 becomes 75, and
			// the cast truncates, so 0.755 also shows as 75.
			soundPref.setValue((int)(100*OptionsDream.getSoundVolume()));
			
			final CheckBoxPreference pfsPref = (CheckBoxPreference)findPreference("full_screen");
			if (pfsPref!=null) pfsPref.setChecked(OptionsDream.isFullscreen());
			
			final CheckBoxPreference nmpPref = (CheckBoxPreference)findPreference("night_mode");
			if (nmpPref!=null) nmpPref.setChecked(OptionsDream.isNightMode());
		}
		
		private void apply() {
			CheckBoxPreference prefFs = (CheckBoxPreference)findPreference("full_screen");
			if (prefFs!=null) OptionsDream.setFullscreen(prefFs.isChecked());

			CheckBoxPreference prefNm = (CheckBoxPreference)findPreference("night_mode");
			if (prefNm!=null) OptionsDream.setNightMode(prefNm.isChecked());

			SoundPreference soundPref = (SoundPreference)findPreference("sound");
			// Converts the percentage back to a fraction: 75 becomes 0.75; the float divisor keeps
			// the fraction, where integer division would give 0.
			OptionsDream.setSoundVolume(soundPref.getValue() / 100.0f);
			soundPref.clean();
			
			// Called once, after all three setters, so their changes are applied together.
			Options.geti().apply();
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Accepts every change; values are saved only in apply().
			return true;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// The key comparison ignores case.
			if ("set_as_daydream".equalsIgnoreCase(preference.getKey())) {
				// Result code 6 is what the starting activity receives after this entry is tapped.
				getActivity().setResult(6);
				getActivity().finish();
			}
			return true;
		}
	}
}
