package yo.wallpaper;

import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.support.v4.g.a_2;

import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.model.options.Options;
import yo.host.ui.options.AbstractSettingsActivity;
import yo.host.ui.options.SoundPreference;
import yo.wallpaper.model.options.OptionsWallpaper;

/**
 * The live wallpaper's settings, opened by the wallpaper picker and from the app's settings
 * (WallpaperSettingsActivityForApp): animation, parallax and sound volume. The options are
 * written when the screen is left.
 */
public class WallpaperSettingsActivity extends AbstractSettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start; after a recreation the restored fragment is
		// kept, and adding another would stack two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Wallpaper"));
		// While this screen is open, the volume keys change the media volume.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public static class MyFragment extends a_2 {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences_wallpaper);
			findPreference("dynamic").setTitle(RsLocale.get("Animation"));
			findPreference("parallax_effect").setTitle(RsLocale.get("Parallax effect"));
			findPreference("sound").setTitle(RsLocale.get("Sound"));
		}

		@Override
		public void onStart() {
			super.onStart();
			// The fields are filled on every start, so a screen brought back shows the options as
			// they are now.
			fill();
		}

		@Override
		public void onPause() {
			// The options are saved on every pause, before super, so leaving the screen in any way
			// writes them.
			apply();
			super.onPause();
		}

		/**
		 * The cast truncates: a volume of 0.757 shows as 75, and saving then stores 0.75.
		 */
		private void fill() {
			((CheckBoxPreference) findPreference("dynamic")).setChecked(OptionsWallpaper.isDynamicMode());
			((CheckBoxPreference) findPreference("parallax_effect")).setChecked(OptionsWallpaper.isParallaxEnabled());
			// The volume is a fraction; the slider works in whole percent.
			((SoundPreference) findPreference("sound")).setValue((int) (100 * OptionsWallpaper.getSoundVolume()));
		}

		private void apply() {
			OptionsWallpaper.setDynamicMode(((CheckBoxPreference) findPreference("dynamic")).isChecked());
			OptionsWallpaper.setParallaxEnabled(((CheckBoxPreference) findPreference("parallax_effect")).isChecked());
			SoundPreference soundPref = (SoundPreference) findPreference("sound");
			// Whole percent back to a fraction: 75 becomes 0.75f.
			OptionsWallpaper.setSoundVolume(soundPref.getValue() / 100.0f);
			soundPref.clean();
			// The setters above only change the JSON and invalidate; this applies the options once
			// for all three.
			Options.geti().apply();
		}
	}
}
