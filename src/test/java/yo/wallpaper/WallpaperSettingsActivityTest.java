package yo.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yo.wallpaper.model.options.OptionsWallpaper;

/**
 * The wallpaper's settings show its options and write what the user changed when left.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

	@Test
	public void leavingWritesTheOptions() {
		OptionsWallpaper.setSoundVolume(0.3f);
		ActivityController<WallpaperSettingsActivity> controller = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup();
		PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
		CheckBoxPreference dynamic = (CheckBoxPreference) fragment.findPreference("dynamic");
		CheckBoxPreference parallax = (CheckBoxPreference) fragment.findPreference("parallax_effect");
		assertTrue(dynamic.isChecked());
		assertTrue(parallax.isChecked());

		dynamic.setChecked(false);
		parallax.setChecked(false);
		controller.pause();
		assertFalse(OptionsWallpaper.isDynamicMode());
		assertFalse(OptionsWallpaper.isParallaxEnabled());
		assertEquals(0.3f, OptionsWallpaper.getSoundVolume(), 0.001f);
	}
}
