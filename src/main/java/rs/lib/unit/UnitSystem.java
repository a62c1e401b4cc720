package rs.lib.unit;

import java.util.HashMap;

/**
 * A named choice of one unit per aspect, plus the pressure level ("sea" or "location") and
 * whether positive temperatures are written with a plus sign. Changes are announced by apply().
 */
public class UnitSystem {
	private String myId;
	private String myName;
	private boolean myShowPlusSign;
	private String myPressureLevel;
	private HashMap<String, String> myUnits = new HashMap<String, String>();
	private boolean myIsChanged = false;

	/**
	 * @param units temperature, wind speed, pressure, distance and rain rate units, in that order
	 */
	UnitSystem(String id, String name, boolean showPlusSign, String pressureLevel, String[] units) {
		myId = id;
		myName = name;
		myShowPlusSign = showPlusSign;
		myPressureLevel = pressureLevel;
		myUnits.put("temperature", units[0]);
		myUnits.put("wind_speed", units[1]);
		myUnits.put("pressure", units[2]);
		myUnits.put("distance", units[3]);
		myUnits.put("rain_rate", units[4]);
	}

	public String getId() {
		return myId;
	}

	/**
	 * An RsLocale key.
	 */
	public String getName() {
		return myName;
	}

	public boolean showPlusSign() {
		return myShowPlusSign;
	}

	public String getUnit(String aspectId) {
		return myUnits.get(aspectId);
	}

	public void setUnit(String aspectId, String unitId) {
		// Setting the unit it already has leaves myIsChanged alone, so apply() dispatches nothing.
		if (unitId.equals(myUnits.get(aspectId))) return;
		myUnits.put(aspectId, unitId);
		// Only marks the change. Listeners hear of it at apply(), so several edits give one event.
		myIsChanged = true;
	}

	public String getPressureLevel() {
		return myPressureLevel;
	}

	public void setPressureLevel(String level) {
		// Same rule as setUnit: an unchanged level is not a change.
		if (level.equals(myPressureLevel)) return;
		myPressureLevel = level;
		myIsChanged = true;
	}

	/**
	 * Ends a series of edits: if anything changed and this is the selected system, the unit
	 * manager's onChange is dispatched.
	 */
	public void apply() {
		if (!myIsChanged) return;
		// Cleared before notifying, so a listener that calls apply() does not dispatch again.
		myIsChanged = false;
		UnitManager.geti().onSystemApply(this);
	}
}
