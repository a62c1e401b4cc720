package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.sound.RsGaplessLoop;

import yo.app.AppHost;
import yo.app.R;
import yo.host.Host;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;

/**
 * The Settings screen lists its entries, offers the full version only while the licence is free,
 * plays the sound at the volume that the slider stores, and writes what it shows to the options when it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * These entries show whatever the licence; they are checked both before and after the
	 * purchase.
	 */
	private static final String[] ENTRIES = {"units", "notification", "alarm_clock", "sound", "parallax_effect",
			"full_screen", "wallpaper", "dream", "advanced", "about"};

	@Test
	public void listsItsEntriesAndTheFullVersionOnlyWhileFree() {
		PreferenceFragment fragment = fragmentOf(open());
		for (String key : ENTRIES) {
			assertNotNull(key, fragment.findPreference(key));
		}
		assertEquals("Get Full Version", fragment.findPreference("get_full_version").getTitle());
		assertEquals("Android", fragment.findPreference("android").getTitle());
		// The debug entry appears only in debug mode, which is off here.
		assertNull("debug mode is off", fragment.findPreference("debug"));

		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		// The screen is built again to see the licence change.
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
		// The options are read after pause, which is when the screen writes them.
		controller.pause();
		assertFalse(OptionsGeneral.isParallaxEnabled());
		assertTrue(OptionsGeneral.isImmersiveModeEnabled());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theSoundSliderPlaysTheSoundAtTheVolumeItStoresAndStopsItAtZero() throws Exception {
		// sounds play (silently)
		AppHost.setUp().stop(0);
		ActivityController<SettingsActivity> controller = open();
		PreferenceFragment fragment = fragmentOf(controller);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		SeekBar bar = (SeekBar) fragment.getView().findViewById(R.id.seekBar);
		// Progress 0 to 100 sets volume to progress / 100, so 20 gives 0.2.
		bar.setProgress(20);
		RsGaplessLoop loop = ((SoundPreference) fragment.findPreference("sound")).mySoundLoop;
		assertNotNull("the sound is found", loop);
		// The player is read by reflection from the field myCurrent; renaming that field breaks
		// this test.
		Field current = RsGaplessLoop.class.getDeclaredField("myCurrent");
		current.setAccessible(true);
		MediaPlayer player = (MediaPlayer) current.get(loop);
		assertTrue(player.isPlaying());
		assertEquals(0.2f, shadowOf(player).getLeftVolume(), 1e-6);
		bar.setProgress(100);
		assertEquals(1f, shadowOf(player).getRightVolume(), 1e-6);
		bar.setProgress(50);
		// On pause the slider's 50 is stored as volume 0.5.
		controller.pause();
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 1e-6);
		assertEquals(0.5f, OptionsSound.getVolume(), 1e-6);
		// At 0 the sound stops instead of playing at zero volume.
		bar.setProgress(0);
		assertFalse(player.isPlaying());
	}

	private static ActivityController<SettingsActivity> open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup();
	}

	private static PreferenceFragment fragmentOf(ActivityController<SettingsActivity> controller) {
		return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}
}
