package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.io.File;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rs.lib.json.JsonUtil;
import rs.lib.unit.UnitManager;

import yo.host.model.options.Options;

/**
 * The Units screen: the unit system picked in its dialog, or an aspect's unit changed in its list,
 * is what UnitManager writes values in once the screen is left, and is kept with the options.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsSettingsActivityTest {

	@Test
	public void switchingTheUnitSystemChangesWhatUnitManagerFormats() {
		UnitManager manager = UnitManager.geti();
		manager.selectUnitSystem("us");
		ActivityController<UnitsSettingsActivity> controller = Robolectric.buildActivity(UnitsSettingsActivity.class).setup();
		PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
		Preference unitSystem = fragment.findPreference("unit_system");
		assertEquals("US", unitSystem.getSummary());
		assertEquals("\u00b0F", fragment.findPreference("temperature").getSummary());

		unitSystem.getOnPreferenceClickListener().onPreferenceClick(unitSystem);
		// the dialog lists UNIT_SYSTEM_IDS: us, metric, ...
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Metric", unitSystem.getSummary());
		assertEquals("\u00b0C", fragment.findPreference("temperature").getSummary());
		assertEquals("71", manager.formatAspect("temperature", 21.6f, false));

		controller.pause();
		assertEquals("22", manager.formatAspect("temperature", 21.6f, false));
		assertEquals("5 m/s", manager.formatAspect("wind_speed", 5, true));

		// kept in the options file, which the next start reads back
		Options.geti().apply();
		JSONObject saved = JsonUtil.load(new File(RuntimeEnvironment.getApplication().getFilesDir(), "options.json"));
		manager.selectUnitSystem("us");
		manager.readJson(JsonUtil.getJson(saved, "units"));
		assertEquals("metric", manager.getUnitSystem().getId());
	}

	@Test
	public void changingOneUnitSelectsTheCustomSystem() {
		UnitManager manager = UnitManager.geti();
		manager.selectUnitSystem("metric");
		ActivityController<UnitsSettingsActivity> controller = Robolectric.buildActivity(UnitsSettingsActivity.class).setup();
		PreferenceFragment fragment = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);

		ListPreference windSpeed = (ListPreference) fragment.findPreference("wind_speed");
		// as the list's dialog does on a pick: the listener first, then the value
		if (windSpeed.getOnPreferenceChangeListener().onPreferenceChange(windSpeed, "kph")) windSpeed.setValue("kph");
		assertEquals("Custom", fragment.findPreference("unit_system").getSummary());
		assertEquals("km/h", windSpeed.getSummary());

		controller.pause();
		assertEquals("custom", manager.getUnitSystem().getId());
		assertEquals("18 km/h", manager.formatAspect("wind_speed", 5, true));
		assertEquals("22", manager.formatAspect("temperature", 21.6f, false));
		assertEquals("kph", JsonUtil.getAttribute(Options.geti().getJson(), "units/custom/wind_speed"));
	}
}
