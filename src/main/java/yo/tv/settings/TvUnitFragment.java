/*
 * Lists the units for the one aspect named by the aspectId argument and, when the screen stops,
 * writes the chosen unit into the "custom" unit system. The "pressureLevel" aspect gets the fixed
 * choices "sea" and "location"; every other aspect takes its unit ids from its UnitMap group.
 * myUnitIds keeps the order of the actions, so each action id is an index into it. onStart clears
 * the modified flag and re-reads the current unit, and apply saves only if a click happened after
 * that.
 */
package yo.tv.settings;

import android.os.Bundle;
import android.support.v17.leanback.app.u;
import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitMap;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;

public class TvUnitFragment extends u {
	private static final String[] UNIT_SYSTEM_IDS = new String[] {
		"us",
		"metric",
		"uk",
		"finland",
		"russia"
	};

	public static String EXTRA_ASPECT_ID = "aspectId";
	private String mySelectedUnitId;
	private String myAspectId;
	private String[] myUnitIds;
	private boolean myIsModified = false;

	@Override
	public am onCreateGuidance(Bundle savedInstanceState) {
		String title = Aspects.getTitle(myAspectId);
		
		String description = null;
		String breadcrumb = null;
		am guidance = new am(RsLocale.get(title),
				description, breadcrumb,
				null);
		return guidance;
	}

	@Override
	public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Arguments must be set before this runs; TvUnitFragment's caller,
		// TvUnitsFragment.addUnitFragment, supplies them with EXTRA_ASPECT_ID.
		myAspectId = args.getString(EXTRA_ASPECT_ID);
		UnitSystem system = UnitManager.geti().getUnitSystem();
		if(RsUtil.equal(myAspectId, "pressureLevel")) {
			mySelectedUnitId = system.getPressureLevel();
			myUnitIds = new String[] {"sea", "location"};
		}
		else {
			mySelectedUnitId = system.getUnit(myAspectId);
			Map<String, Object> units = UnitMap.geti().getGroup(myAspectId);
			myUnitIds = new String[units.size()];
			units.keySet().toArray(myUnitIds);
		}
		for(int i = 0; i < myUnitIds.length; i++) {
			String unitId = myUnitIds[i];
			
			String unitTitle;
			if (RsUtil.equal(myAspectId, "pressureLevel")) {
				boolean isSeaLevel = "sea".equals(unitId);
				if (isSeaLevel)
					unitTitle = RsLocale.get("Sea level");
				else
					unitTitle = RsLocale.get("Location level");
			} else {
				unitTitle = Units.getPostfix(unitId);
			}
			
			an action = new ao(getActivity())
					.a((long) i)
					.a(unitTitle)
					.a(1)
					.a();

			// Only the action whose unit id equals the system's current unit gets a(true).
			if (RsUtil.equal(unitId, mySelectedUnitId)) {
				action.a(true);
			}
			actions.add(action);
		}
		super.onCreateActions(actions, savedInstanceState);
	}
	
    @Override
    public void onGuidedActionClicked(an action) {

    	int id = (int) action.a();
		// Maps the action id back to a unit id: on the pressure-level screen, id 1 gives
		// "location".
		mySelectedUnitId = myUnitIds[id];
		myIsModified = true;
		super.onGuidedActionClicked(action);
    }

    @Override
    public void onStart() {
    	super.onStart();
    	
    	myIsModified = false;
    	
		UnitSystem system = UnitManager.geti().getUnitSystem();
		if(RsUtil.equal(myAspectId, "pressureLevel")) {
			mySelectedUnitId = system.getPressureLevel();
		}
		else {
			mySelectedUnitId = system.getUnit(myAspectId);
		}
        // A current unit that is not in myUnitIds falls back to the first action, index 0.
        int selectedIndex = Arrays.asList(myUnitIds).indexOf(mySelectedUnitId);
        if (selectedIndex == -1)
        	selectedIndex = 0;
        an selectedItem = getActions().get(selectedIndex);
        selectedItem.a(true);
    }

    @Override
    public void onStop() {
    	super.onStop();
    	apply();
    }

    private void apply() {
    	if(!myIsModified)
    		return;
    	
    	// Edits go into the "custom" system rather than the current one, and "custom" is then
    	// selected, so changing one unit switches the whole selection to custom.
    	UnitSystem system = UnitManager.geti().getUnitSystem("custom");
		if(RsUtil.equal(myAspectId, "pressureLevel")) {
			system.setPressureLevel(mySelectedUnitId);
		}
		else {
			system.setUnit(myAspectId, mySelectedUnitId);
		}
		system.apply();
		UnitManager.geti().selectUnitSystem("custom");
    }
	
}
