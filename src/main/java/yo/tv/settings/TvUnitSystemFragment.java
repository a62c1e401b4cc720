/*
 * Lets the user pick one of five predefined unit systems and selects it in UnitManager when the
 * screen stops. Action ids are indexes into UNIT_SYSTEM_IDS. mySelectedSystemId holds the pending
 * choice: onStart sets it to the current system, a click overwrites it, and onStop applies it
 * whether or not it changed.
 */
package yo.tv.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v17.leanback.app.u;
import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;
import android.support.v4.b.h;

import java.util.Arrays;
import java.util.List;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.util.RsUtil;

@SuppressLint("NewApi")
public class TvUnitSystemFragment extends u {
	private static final String[] UNIT_SYSTEM_IDS = new String[] {
		"us",
		"metric",
		"uk",
		"finland",
		"russia"
	};

	private String mySelectedSystemId;

	@Override
	public am onCreateGuidance(Bundle savedInstanceState) {
		String optionUnitsText = RsLocale.get("Unit system:");
		// Cuts the text at its last colon: "Unit system:" has its colon at index 11, giving "Unit
		// system". Text without a colon is kept whole, then trimmed and looked up again.
		int separatorIndex = optionUnitsText.lastIndexOf(":");
		String title = optionUnitsText;
		if (separatorIndex != -1) {
			title = optionUnitsText.substring(0, separatorIndex);
		}
		title = title.trim();
		String description = null;
		String breadcrumb = null;
		am guidance = new am(RsLocale.get(title),
				description, breadcrumb,
				h.a(getActivity(), 2130837748));
		return guidance;
	}

	public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
		UnitManager unitManager = UnitManager.geti();
		UnitSystem system = unitManager.getUnitSystem();
		mySelectedSystemId = system.getId();
		for(int i = 0; i < UNIT_SYSTEM_IDS.length; i++) {
			String id = UNIT_SYSTEM_IDS[i];
			// system is reused to fetch each listed system for its name; the current id was
			// captured before this reassignment.
			system = unitManager.getUnitSystem(id);

			an action = new ao(getActivity())
				.a((long) i)
				.a(RsLocale.get(system.getName()))
				.a(1)
				.a();
			if (RsUtil.equal(id, mySelectedSystemId)) {
				action.a(true);
			}
			actions.add(action);
		}
		super.onCreateActions(actions, savedInstanceState);
	}
	
    @Override
    public void onGuidedActionClicked(an action) {

    	int id = (int) action.a();
		mySelectedSystemId = UNIT_SYSTEM_IDS[id];
		super.onGuidedActionClicked(action);
    }

    @Override
    public void onStart() {
    	super.onStart();
    	
    	
    	UnitSystem system = UnitManager.geti().getUnitSystem();
    	String id = system.getId();
    	
    	// If the current system is not one of the five, for example "custom", index 0 gets a(true)
    	// but mySelectedSystemId keeps the current id, so onStop reselects it unchanged.
    	int selectedIndex = Arrays.asList(UNIT_SYSTEM_IDS).indexOf(id);
        if (selectedIndex == -1)
        	selectedIndex = 0;
        an selectedItem = getActions().get(selectedIndex);
        selectedItem.a(true);
        mySelectedSystemId = id;
    }

    @Override
    public void onStop() {
    	super.onStop();
    	apply();
    }

    private void apply() {
    	UnitManager.geti().selectUnitSystem(mySelectedSystemId);
    }
}
