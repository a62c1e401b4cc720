package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * How far one can see, in the chosen distance unit, e.g. "Visibility  10.0 km".
 */
public class VisibilityLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden without weather or when the visibility has an error.
		boolean visible = w.have && w.visibility.error == null;
		myText.setVisible(visible);
		if (!visible) return;

		// Formatted in the unit system chosen at the time of this update.
		String value = UnitManager.geti().formatAspect("distance", w.visibility.getValue(), true);
		myText.setText(RsLocale.get("Visibility") + "  " + value);
		updateTextColor();
	}
}
