package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * The temperature at which the air's moisture would condense, e.g. "Dew point  7°".
 */
public class DewPointLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden without weather or when the dew point came with an error.
		boolean visible = w.have && w.dewPoint.error == null;
		myText.setVisible(visible);
		if (!visible) return;

		String value = UnitManager.geti().formatAspect("temperature", w.dewPoint.getValue(), false);
		// The degree sign is appended after the number formatted in the chosen unit.
		myText.setText(RsLocale.get("Dew point") + "  " + value + "\u00b0");
		updateTextColor();
	}
}
