package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yo.host.Host;
import yo.host.model.options.OptionsGeneral;

/**
 * The Settings screen lists its entries, offers the full version only while the licence is free,
 * and writes what it shows to the options when it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private static final String[] ENTRIES = {"units", "notification", "alarm_clock", "sound", "parallax_effect",
			"full_screen", "wallpaper", "dream", "advanced", "about"};

	@Test
	public void listsItsEntriesAndTheFullVersionOnlyWhileFree() {
		PreferenceFragment fragment = fragmentOf(open());
		for (String key : ENTRIES) {
			assertNotNull(key, fragment.findPreference(key));
		}
		assertEquals("Get Full Version", fragment.findPreference("get_full_version").getTitle());
		assertNull("debug mode is off", fragment.findPreference("debug"));

		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		fragment = fragmentOf(open());
		assertNull(fragment.findPreference("get_full_version"));
		for (String key : ENTRIES) {
			assertNotNull(key, fragment.findPreference(key));
		}
	}

	@Test
	public void leavingWritesTheOptions() {
		ActivityController<SettingsActivity> controller = open();
		PreferenceFragment fragment = fragmentOf(controller);
		CheckBoxPreference parallax = (CheckBoxPreference) fragment.findPreference("parallax_effect");
		assertEquals(OptionsGeneral.isParallaxEnabled(), parallax.isChecked());

		parallax.setChecked(false);
		((CheckBoxPreference) fragment.findPreference("full_screen")).setChecked(true);
		controller.pause();
		assertFalse(OptionsGeneral.isParallaxEnabled());
		assertTrue(OptionsGeneral.isImmersiveModeEnabled());
	}

	private static ActivityController<SettingsActivity> open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup();
	}

	private static PreferenceFragment fragmentOf(ActivityController<SettingsActivity> controller) {
		return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}
}
