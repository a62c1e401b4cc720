package rs.lib.unit;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;

/**
 * Holds the unit systems and the selected one, and writes weather values in the user's units.
 * Weather values come in the units of the "cwf" system (the server's). onChange is dispatched
 * when the selected system or one of its units changes. The user's choice is kept in the
 * options through readJson() and writeJson().
 */
public class UnitManager {
	private static UnitManager ourInstance;

	public static synchronized UnitManager geti() {
		if (ourInstance == null) {
			ourInstance = new UnitManager();
		}
		return ourInstance;
	}

	public Signal onChange = new Signal();

	private HashMap<String, UnitSystem> mySystems = new HashMap<String, UnitSystem>();
	private UnitSystem mySelectedSystem;

	private UnitManager() {
		// Unit order follows the UnitSystem constructor: temperature, wind speed, pressure,
		// distance, rain rate.
		add(new UnitSystem("us", "US", false, "sea", new String[] {"f", "mph", "in_hg", "mile", "in_h"}));
		add(new UnitSystem("metric", "Metric", false, "sea", new String[] {"c", "mps", "mbar", "km", "mm_h"}));
		add(new UnitSystem("uk", "UK", false, "sea", new String[] {"c", "mph", "mbar", "mile", "mm_h"}));
		add(new UnitSystem("finland", "Finland", true, "sea", new String[] {"c", "mps", "hpa", "km", "mm_h"}));
		add(new UnitSystem("russia", "Russia", true, "location", new String[] {"c", "mps", "mm_hg", "km", "mm_h"}));
		// Starts with metric units. Only this system is changed by readJson().
		add(new UnitSystem("custom", "Custom", false, "sea", new String[] {"c", "mps", "mbar", "km", "mm_h"}));
		// The units weather values arrive in. formatAspect() converts from these, so they must
		// match the data.
		add(new UnitSystem("cwf", "cwf", false, "sea", new String[] {"c", "mps", "mbar", "km", "mm_h"}));
		// The default comes from the device's country; every other country gets metric.
		mySelectedSystem = mySystems.get(findDefaultSystemId(Locale.getDefault().getCountry()));
	}

	/**
	 * The selected system.
	 */
	public UnitSystem getUnitSystem() {
		return mySelectedSystem;
	}

	public UnitSystem getUnitSystem(String id) {
		return mySystems.get(id);
	}

	public void selectUnitSystem(String id) {
		UnitSystem system = mySystems.get(id);
		// Selecting the current system again dispatches nothing.
		if (system == mySelectedSystem) return;
		mySelectedSystem = system;
		onChange.dispatch(new Event("change"));
	}

	/**
	 * Converts a value of the aspect from the server's unit to the selected one and rounds it to
	 * that unit's precision, e.g. 5 m/s gives "11" in the "us" system. Positive temperatures get
	 * a plus sign where the system wants it.
	 */
	public String formatAspect(String aspectId, float value, boolean showPostfix) {
		UnitSystem system = mySelectedSystem;
		String unitId = system.getUnit(aspectId);
		String sourceUnitId = mySystems.get("cwf").getUnit(aspectId);
		float v = UnitConverter.geti().convert(sourceUnitId, unitId, value);

		int digits = Units.getFractionDigits(unitId);
		// Fraction digits set the rounding step: in_hg keeps 2, so 29.921 becomes 29.92.
		double factor = Math.pow(10, digits);
		// Math.round gives a long, so a small negative value becomes 0 rather than "-0"
		double rounded = Math.round(v * factor) / factor;
		// Locale.US keeps a dot as the decimal separator in any device language.
		String text = String.format(Locale.US, "%." + digits + "f", rounded);
		// The sign is tested on the rounded value, so 0.3 °C, written "0", gets none.
		if ("temperature".equals(aspectId) && system.showPlusSign() && rounded > 0) {
			text = "+" + text;
		}
		if (showPostfix) {
			text += " " + Units.getPostfix(unitId);
		}
		return text;
	}

	/**
	 * Takes the selected system and the custom system's units from a node that writeJson()
	 * filled; a node without them keeps the defaults.
	 */
	public void readJson(JSONObject json) {
		String selectedId = JsonUtil.getAttribute(json, "selected");
		// No "selected" attribute means nothing was saved, and the defaults stay.
		if (selectedId == null) return;
		UnitSystem custom = mySystems.get("custom");
		for (String aspectId : Aspects.ALL) {
			String value = JsonUtil.getAttribute(json, "custom/" + aspectId);
			// pressureLevel is not a unit, so it goes to the level setter.
			if ("pressureLevel".equals(aspectId)) custom.setPressureLevel(value);
			else custom.setUnit(aspectId, value);
		}
		// Applied before selecting: if custom is already selected, its unit change is announced
		// here. selectUnitSystem() dispatches only if the selection changes.
		custom.apply();
		selectUnitSystem(selectedId);
	}

	public void writeJson(JSONObject json) {
		UnitSystem custom = mySystems.get("custom");
		// The custom units are stored even when another system is selected, so they survive a
		// switch back.
		JsonUtil.setAttribute(json, "selected", mySelectedSystem.getId());
		for (String aspectId : Aspects.ALL) {
			String value = "pressureLevel".equals(aspectId) ? custom.getPressureLevel() : custom.getUnit(aspectId);
			JsonUtil.setAttribute(json, "custom/" + aspectId, value);
		}
	}

	final void onSystemApply(UnitSystem system) {
		// Edits to a system that is not selected change nothing shown, so no event is sent.
		if (system == mySelectedSystem) {
			onChange.dispatch(new Event("change"));
		}
	}

	private void add(UnitSystem system) {
		mySystems.put(system.getId(), system);
	}

	private static String findDefaultSystemId(String country) {
		if ("US".equals(country)) return "us";
		if ("GB".equals(country)) return "uk";
		if ("FI".equals(country)) return "finland";
		if ("RU".equals(country)) return "russia";
		return "metric";
	}
}
