/*
 * Builds the top-level TV settings menu with a single Units entry, whose description is the
 * current unit-system summary. Clicks are routed by action id to child screens, which are added
 * through the inherited add method. The Units action is created in onCreateActions and its
 * description is refreshed in onStart, so onCreateActions must run first. The sound description is
 * refreshed only when mySoundAction is non-null, and the locations handler opens no screen.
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

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.AppUtil;
import yo.host.Host;
import yo.host.model.options.OptionsSound;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

@SuppressLint("NewApi")
public class TvSettingsFragment extends u {

	/**
	 * Ids are given to actions as long values and compared in onGuidedActionClicked after an int
	 * cast.
	 */
	private static final int ID_UNITS = 1;
	private static final int ID_SOUND = 2;
	private static final int ID_LOCATIONS = 3;
	private an myUnitsAction;
	private an myLocationsAction;
	private an mySoundAction;

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public am onCreateGuidance(Bundle savedInstanceState) {
		String title = RsLocale.get("Options");
		// Falls back to a fixed English title only when the lookup returns exactly "Options"; any
		// other result, such as a translation, is kept.
		if (title.equals("Options")) {
			title = "Settings";
		}
		am guidance = new am(title,
				null, getString(2131493110),
				h.a(getActivity(), 2130837736));
		return guidance;
	}

	public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
		String unitsDescription = getUnitsDescription();
		myUnitsAction = new ao(getActivity())
			.a((long) ID_UNITS)
			.a(RsLocale.get("Units"))
			.b(unitsDescription)
			.a();
		actions.add(myUnitsAction);
		
		super.onCreateActions(actions, savedInstanceState);
	}
	
	private String getUnitsDescription() {
		return AppUtil.formatUnitSystemSummary();
	}
	
	private String getSoundDescription() {
		// Truncates rather than rounds: a volume of 0.999 gives 99.9, which is cast to 99 and
		// shown as "99%".
		int percent = (int)(OptionsSound.getVolume() * 100);
		return "" + percent + "%";
	}
	
	private String getLocationsDescription() {
		String id = Host.geti().getModel().getLocationManager().getSafeHomeId();
		LocationInfo info = LocationInfoCollection.geti().get(id);
		// The result reads "Home: " followed by the name of the location stored in the collection
		// under the home id.
		return RsLocale.get("Home") + ": " + info.getName();
	}
	
	public void onGuidedActionClicked(an action) {
		
		int id = (int)action.a();
		switch(id) {
		case ID_UNITS:
			onUnits();
			break;
		case ID_SOUND:
			onSound();
			break;
		case ID_LOCATIONS:
			onLocations();
			break;
		}
		super.onGuidedActionClicked(action);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		myUnitsAction.f(getUnitsDescription());
		if (mySoundAction != null) {
			mySoundAction.f(getSoundDescription());
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void onUnits() {
		u fragment = new TvUnitsFragment();
		FragmentManager fm = getFragmentManager();
		add(fm, fragment);
	}

	private void onSound() {
		u fragment = new TvSoundFragment();
		FragmentManager fm = getFragmentManager();
		add(fm, fragment);
	}

	private void onLocations() {
		D.p("onLocations()");
	}
}
