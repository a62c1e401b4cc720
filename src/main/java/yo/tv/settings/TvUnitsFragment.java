/*
 * Shows the units menu: a unit-system action first, then one action per measurement aspect, each
 * described by the current system's unit for that aspect. Clicks open TvUnitSystemFragment, or a
 * TvUnitFragment given the matching aspect id string. Each time onStart runs, it re-reads the
 * current unit system and rewrites every description in place. This relies on the aspect actions
 * following the unit-system action in Aspects.ALL order. onStop calls apply on the "custom" unit
 * system.
 */
package yo.tv.settings;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v17.leanback.app.u;
import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;
import android.support.v4.b.h;
import android.view.View;

import java.util.List;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;

import yo.app.AppUtil;

@SuppressLint("NewApi")
public class TvUnitsFragment extends u {

	private static final int ID_UNIT_SYSTEM = 1;
	private static final int ID_TEMPERATURE = 2;
	private static final int ID_WIND_SPEED = 3;
	private static final int ID_PRESSURE = 4;
	private static final int ID_PRESSURE_LEVEL = 5;
	private static final int ID_DISTANCE = 6;
	private static final int ID_RAIN_RATE = 7;
	/**
	 * These ids follow the order of Aspects.ALL. onCreateActions pairs them with Aspects.ALL and
	 * Aspects.TITLES by index, so all three must stay aligned, and ASPECT_IDS must be at least as
	 * long as Aspects.ALL.
	 */
	private static final int[] ASPECT_IDS = new int[] {
		ID_TEMPERATURE, ID_WIND_SPEED, ID_PRESSURE, ID_PRESSURE_LEVEL, ID_DISTANCE, ID_RAIN_RATE
	};
	
	private an myUnitSystemAction;
	private boolean myIsCustomUnitSystemSwitchPending = false;

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	public am onCreateGuidance(Bundle savedInstanceState) {
		String title = RsLocale.get("Units");
		
		String description = null;
		String breadcrumb = getString(2131493110);
		am guidance = new am(title,
				description, breadcrumb,
				h.a(getActivity(), 2130837736));
		return guidance;
	}

	public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
		// Same colon stripping as in TvUnitSystemFragment: "Unit system:" becomes "Unit system"
		// before a second lookup.
		String optionUnitsText = RsLocale.get("Unit system:");
		int separatorIndex = optionUnitsText.lastIndexOf(":");
		String title = optionUnitsText;
		if (separatorIndex != -1) {
			title = optionUnitsText.substring(0, separatorIndex);
		}
		title = title.trim();
		
		String description = getUnitSystemDescription();
		myUnitSystemAction = new ao(getActivity())
			.a((long) ID_UNIT_SYSTEM)
			.a(RsLocale.get(title))
			.b(description)
			.a();
		actions.add(myUnitSystemAction);
		
		UnitSystem system = UnitManager.geti().getUnitSystem();
		for (int i = 0; i < Aspects.ALL.length; i++) {
			int actionId = ASPECT_IDS[i];
			String aspectTitle = Aspects.TITLES[i];
			String aspectId = Aspects.ALL[i];
			String aspectDescription;
			// Pressure level has no unit id; its description depends only on whether the system's
			// pressure level is "sea".
			if("pressureLevel".equals(aspectId)) {
				if("sea".equals(system.getPressureLevel())) {
					aspectDescription = RsLocale.get("Sea level");
				}
				else {
					aspectDescription = RsLocale.get("Location level");
				}
			}
			else {
				// Every other aspect shows the localized short name of the system's unit for that
				// aspect.
				String unitId = system.getUnit(aspectId);
				String shortName = Units.getShortName(unitId);
				aspectDescription = RsLocale.get(shortName);
			}
			actions.add(new ao(getActivity()).a((long) actionId).a(RsLocale.get(aspectTitle)).b(aspectDescription).a());
		}
		
		super.onCreateActions(actions, savedInstanceState);
	}
	
    @Override
    public void onGuidedActionClicked(an action) {
    	FragmentManager fm = getFragmentManager();
    	
    	int id = (int) action.a();
		switch(id) {
		case ID_UNIT_SYSTEM:
			add(fm, new TvUnitSystemFragment());
			break;
		case ID_TEMPERATURE:
			// These strings are the aspect ids that TvUnitFragment reads from EXTRA_ASPECT_ID;
			// "pressureLevel" takes its two-choice path there.
			addUnitFragment("temperature");
			break;
		case ID_WIND_SPEED:
			addUnitFragment("wind_speed");
			break;
		case ID_PRESSURE:
			addUnitFragment("pressure");
			break;
		case ID_PRESSURE_LEVEL:
			addUnitFragment("pressureLevel");
			break;
		case ID_DISTANCE:
			addUnitFragment("distance");
			break;
		case ID_RAIN_RATE:
			addUnitFragment("rain_rate");
			break;
		}
		super.onGuidedActionClicked(action);
    }

	private void addUnitFragment(String aspectId) {
		myIsCustomUnitSystemSwitchPending = true;
		FragmentManager fm = getFragmentManager();
		Bundle args = new Bundle();
		args.putString(TvUnitFragment.EXTRA_ASPECT_ID, aspectId);
		TvUnitFragment fragment = new TvUnitFragment();
		// The arguments are attached before add, so TvUnitFragment.onCreateActions can read the
		// aspect id.
		fragment.setArguments(args);
		add(fm, fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		String description = getUnitSystemDescription();
		// myUnitSystemAction is assigned in onCreateActions, which must have run before onStart.
		myUnitSystemAction.f(description);
		UnitSystem system = UnitManager.geti().getUnitSystem();
		fillWithUnitSystem(system);
	}

	@Override
	public void onStop() {
		super.onStop();
		apply();
	}

	private String getUnitSystemDescription() {
		return AppUtil.formatUnitSystemSummary();
	}

	private void apply() {
		// Applies the "custom" system whatever its state; TvUnitFragment.apply writes to it and
		// selects it only when a unit changed.
		UnitSystem system = UnitManager.geti().getUnitSystem("custom");
		system.apply();
	}
	
	private void fillWithUnitSystem(final UnitSystem system) {
		// Uses the same description rules as onCreateActions, so values changed since the actions
		// were built are shown whenever onStart runs.
		List<an> actions = getActions();
		int index = 0;
		for(int i = 0; i < Aspects.ALL.length; i++) {
			String aspectId = Aspects.ALL[i];
			String description;
			if(RsUtil.equal(aspectId, "pressureLevel")) {
				if(RsUtil.equal(system.getPressureLevel(), "sea")) {
					description = RsLocale.get("Sea level");
				}
				else {
					description = RsLocale.get("Location level");
				}
			}
			else {
				String unitId = system.getUnit(aspectId);
				String shortName = Units.getShortName(unitId);
				description = RsLocale.get(shortName); 
			}
			// the first action is the unit system, aspects follow it
			actions.get(index + 1).f(description);
			index++;
		}
	}
}
