package yo.host.ui.options;

import android.os.Bundle;

import org.apache.commons.lang3.ArrayUtils;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;

public class UnitsSettingsActivity extends AbstractSettingsActivity {

    private static final String KEY_UNIT_SYSTEM = "unit_system";
    private static final String KEY_ASPECTS = "aspects";
    /**
     * Order matters: indexes into this array match the entries from createUnitSystemNames and the
     * items of the unit system dialog.
     */
    static final String[] UNIT_SYSTEM_IDS = new String[]{"us", "metric", "uk", "finland", "russia"};

    /**
     * Called when the activity is first created.
     */
	@Override
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

		if (bundle == null) {
			getSupportFragmentManager().a().a(android.R.id.content, new UnitsSettingsActivity$MyFragment()).a();
		}
		setTitle(RsLocale.get("Units"));
    }

	public static String getCurrentUnitsName() {
		UnitSystem unitSystem = UnitManager.geti().getUnitSystem();
		// An id missing from the list, such as "custom", gives -1 and an empty name.
		int unitSystemIndex = ArrayUtils.indexOf(UNIT_SYSTEM_IDS, unitSystem.getId());
		String unitName = unitSystemIndex == -1 ? "" : createUnitSystemNames()[unitSystemIndex];
		return unitName;
	}

	/**
	 * Localized names, one per entry of UNIT_SYSTEM_IDS and in the same order.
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
}
