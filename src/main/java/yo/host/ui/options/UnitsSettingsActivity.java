/*
 * Hosts a settings screen where the user picks a named unit system or customizes the unit used for
 * each measured aspect. The fragment builds one list per aspect from the unit map, plus a
 * pressure-level list, then fills them all from the active system on start. Choosing a system in
 * the dialog refills the lists from that system. Editing a single list first copies every list
 * value into the "custom" system, selects "custom", and then stores the one change. On pause, the
 * selected id goes to the unit manager and the custom system's apply runs.
 */
package yo.host.ui.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v4.g.a_2;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitMap;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;

import yo.app.R;

public class UnitsSettingsActivity extends AbstractSettingsActivity {

    private static final String KEY_UNIT_SYSTEM = "unit_system";
    private static final String KEY_ASPECTS = "aspects";
    /**
     * Order matters here. createUnitSystemNames and the dialog both map list position i to
     * UNIT_SYSTEM_IDS[i].
     */
    static final String[] UNIT_SYSTEM_IDS = new String[]{"us", "metric", "uk", "finland", "russia"};

    /**
     * Called when the activity is first created.
     */
	@Override
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

		// The fragment is added only on a fresh start. After recreation the bundle is non-null and
		// the fragment manager restores the existing fragment, so adding it again would stack a
		// second copy.
		if (bundle == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new MyFragment()).a();
		}
		setTitle(RsLocale.get("Units"));
    }

	public static String getCurrentUnitsName() {
		UnitSystem unitSystem = UnitManager.geti().getUnitSystem();
		// An id missing from UNIT_SYSTEM_IDS, such as "custom", gives index -1 and an empty name.
		int unitSystemIndex = ArrayUtils.indexOf(UNIT_SYSTEM_IDS, unitSystem.getId());
		String unitName = unitSystemIndex == -1 ? "" : createUnitSystemNames()[unitSystemIndex];
		return unitName;
	}

	/**
	 * Each name is localized in UNIT_SYSTEM_IDS order by looking up that system by id in the unit
	 * manager.
	 */
	static String[] createUnitSystemNames() {
        String[] names = new String[UNIT_SYSTEM_IDS.length];
        int length = UNIT_SYSTEM_IDS.length;
        for (int i = 0; i < length; i++) {
            String id = UNIT_SYSTEM_IDS[i];
            names[i] = RsLocale.get(UnitManager.geti().getUnitSystem(id).getName());
        }
        return names;
    }

	public static class MyFragment extends a_2 implements Preference.OnPreferenceChangeListener {
	    private String mySelectedSystemId;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.layout.units_preferences);

			Preference unitSystemPref = findPreference("unit_system");

			String title = RsLocale.get("Unit system:");

			// Cuts the text from the last colon onward and then trims it, so "Unit system:"
			// becomes "Unit system". Text with no colon is only trimmed.
			int index = title.lastIndexOf(":");
			if (index != -1) {
				title = title.substring(0, index);
			}

			title = title.trim();
			unitSystemPref.setTitle(title);

			UnitSystem currUnitsSystem = UnitManager.geti().getUnitSystem();
			// The starting selection is the active system, so leaving the screen with no changes
			// selects that same system again in apply.
			mySelectedSystemId = currUnitsSystem.getId();
			unitSystemPref.setSummary(RsLocale.get(currUnitsSystem.getName()));
			unitSystemPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					createUnitSystemDialog();
					return true;
				}
			});

			// This must run before onStart, because fillWithUnitSystem finds the aspect lists
			// created here by their keys.
			addPreferenceItems();
		}

		final void createUnitSystemDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			String[] names = UnitsSettingsActivity.createUnitSystemNames();
			builder.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The tapped position indexes UNIT_SYSTEM_IDS. This works because the names
					// were built in the same order.
					onUnitSystemSelected(UnitsSettingsActivity.UNIT_SYSTEM_IDS[item]);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}

		@Override
		public void onStart() {
			super.onStart();
			UnitManager unitManager = UnitManager.geti();
			UnitSystem unitSystem = unitManager.getUnitSystem();
			fillWithUnitSystem(unitSystem);
		}

		@Override
		public void onPause() {
			// apply runs before super.onPause, so the selection is committed every time the screen
			// leaves the foreground, not only when it closes.
			apply();
			super.onPause();
		}

		final void onUnitSystemSelected(String id) {
			mySelectedSystemId = id;
			UnitManager unitManager = UnitManager.geti();
			UnitSystem unitSystem = unitManager.getUnitSystem(id);
			// Only the lists and the stored selection change here; the unit manager is not told
			// until apply runs on pause.
			fillWithUnitSystem(unitSystem);
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			String key = preference.getKey();
			UnitManager unitManager = UnitManager.geti();
			UnitSystem customUnitSystem = unitManager.getUnitSystem("custom");
			// On the first edit away from a named system, all current list values are copied into
			// the custom system, so it starts as a copy of what is on screen. Later edits skip
			// this step and change one unit at a time.
			if (!RsUtil.equal(mySelectedSystemId, "custom")) {
				fillCustomSystem();
				Preference unit_system = findPreference("unit_system");
				unit_system.setSummary(RsLocale.get(customUnitSystem.getName()));
			}
			mySelectedSystemId = "custom";

			ListPreference listPreference = (ListPreference) preference;
			CharSequence[] entryValues = listPreference.getEntryValues();
			// The summary is the entry at the position of the new value among the entry values,
			// for example the postfix paired with the chosen unit id.
			int index = ArrayUtils.indexOf(entryValues, newValue);
			preference.setSummary(listPreference.getEntries()[index]);
			// The pressure level goes through its own setter; any other key is an aspect id and
			// goes to setUnit.
			if ("pressure_level".equals(key)) {
				customUnitSystem.setPressureLevel((String) newValue);
			} else {
				customUnitSystem.setUnit(key, (String) newValue);
			}
			return true;
		}

		private void fillCustomSystem() {
	        UnitManager unitManager = UnitManager.geti();
	        UnitSystem unitSystem = unitManager.getUnitSystem("custom");
	        int length = Aspects.ALL.length;

	        for (int index = 0; index < length; index++) {
	            String aspectID = Aspects.ALL[index];
	            // The pressure-level aspect has no list keyed by its aspect id. Its list uses the
	            // PRESSURE_LEVEL key and is read separately below.
	            if (!RsUtil.equal("pressureLevel", aspectID)) {
	                ListPreference listPreference = (ListPreference) this.findPreference(aspectID);
	                String unitID = listPreference.getValue();
	                unitSystem.setUnit(aspectID, unitID);
	            }
	        }
	        ListPreference listPreference = (ListPreference) this.findPreference(PRESSURE_LEVEL);
	        String levelID = listPreference.getValue();
	        unitSystem.setPressureLevel(levelID);
	    }

		private void addPreferenceItems() {
	        PreferenceCategory category = (PreferenceCategory) findPreference("aspects");
	        category.setTitle(RsLocale.get("Units"));

	        int length = Aspects.ALL.length;

	        for (int i = 0; i < length; i++) {
	            String entryTitle;
	            String aspectID = Aspects.ALL[i];
	            // The pressure aspect gets the fixed two-choice list in place of a unit list, at
	            // the same position in the category.
	            if (RsUtil.equal(aspectID, "pressureLevel")) {
	                Preference preference = createPressureLevelPreference();
	                category.addPreference(preference);
	                continue;
	            }

	            CustomListPreference pref = new CustomListPreference(getActivity());
	            Map<String, Object> unitsGroup = UnitMap.geti().getGroup(aspectID);
	            // Entry values are the group's unit ids and entries are their postfixes, paired
	            // index by index in the map's key order.
	            String[] unitIDs = new String[unitsGroup.size()];
	            unitsGroup.keySet().toArray(unitIDs);

	            String[] unitNames = new String[unitsGroup.size()];
	            for (int index = 0; index < unitIDs.length; index++) {
	                entryTitle = Units.getPostfix(unitIDs[index]);
	                unitNames[index] = entryTitle;
	            }
	            pref.setEntries(unitNames);
	            pref.setEntryValues(unitIDs);
	            pref.setOnPreferenceChangeListener(this);
	            pref.setKey(aspectID);

	            // Titles come from Aspects.TITLES at the same index i as the aspect id in
	            // Aspects.ALL.
	            entryTitle = Aspects.TITLES[i];
	            entryTitle = RsLocale.get(entryTitle);
	            pref.setTitle(entryTitle);
	            category.addPreference(pref);
	        }
	    }

		/**
	     * select unit system
	     */
	    private void apply() {
	        // The custom system's apply is called whichever system ends up selected.
	        UnitManager unitManager = UnitManager.geti();
	        unitManager.selectUnitSystem(mySelectedSystemId);
	        UnitSystem customUnitSystem = unitManager.getUnitSystem("custom");
	        customUnitSystem.apply();
	    }

	    private void fillWithUnitSystem(UnitSystem unitSystem) {
	        int i;
	        for (i = 0; i < Aspects.ALL.length; i++) {
	            String aspectID = Aspects.ALL[i];
	            ListPreference pref = (ListPreference) findPreference(aspectID);
	            // The pressure aspect is skipped here and filled by fillPressureLevel after the
	            // loop.
	            if (RsUtil.equal(aspectID, "pressureLevel"))
	                continue;
	            String unitID = unitSystem.getUnit(aspectID);
	            pref.setValue(unitID);
	            int index = pref.findIndexOfValue(unitID);
	            // If a system names a unit that is not among the list's values, this stops with a
	            // RuntimeException naming both ids.
	            if (index == -1)
	                throw new RuntimeException("unitIndex = -1, unitId=" + unitID + ", aspectId=" + aspectID);
	            pref.setSummary(RsLocale.get(pref.getEntries()[index].toString()));
	        }
	        fillPressureLevel(unitSystem.getPressureLevel());
	        Preference preference = findPreference("unit_system");
	        preference.setSummary(RsLocale.get(unitSystem.getName()));
	    }

		private CustomListPreference createPressureLevelPreference() {
	        CustomListPreference pref = new CustomListPreference(getActivity());
	        // Values and labels pair by index: "sea" with the sea-level label, and "location" with
	        // the location-level label.
	        String[] entryValues = new String[]{"sea", "location"};
	        String[] entries = new String[]{RsLocale.get("Sea level"), RsLocale.get("Location level")};

	        pref.setEntries(entries);
	        pref.setEntryValues(entryValues);
	        pref.setOnPreferenceChangeListener(this);
	        pref.setKey(PRESSURE_LEVEL);

	        String title = "Display pressure for";
	        title = RsLocale.get(title);
	        pref.setTitle(RsLocale.get(title));
	        return pref;
	    }

		private void fillPressureLevel(String pressureLevel) {
	        ListPreference pref = (ListPreference) findPreference(PRESSURE_LEVEL);
	        pref.setValue(pressureLevel);
	        // Any value other than "sea", including null, is labeled as location level.
	        String entryTitle = "sea".equals(pressureLevel) ? RsLocale.get("Sea level") : RsLocale.get("Location level");
	        pref.setSummary(entryTitle);
	    }

	    public static final String PRESSURE_LEVEL = "pressure_level";
	}
}
