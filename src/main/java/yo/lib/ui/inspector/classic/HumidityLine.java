package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;

import yo.lib.model.weather.model.Weather;

/**
 * The relative humidity, e.g. "Humidity  76%".
 */
public class HumidityLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden without weather or when the humidity came with an error.
		boolean visible = w.have && w.humidity.error == null;
		myText.setVisible(visible);
		if (!visible) return;

		// Rounded to a whole percent, e.g. 76.4 shows as 76%.
		myText.setText(RsLocale.get("Humidity") + "  " + Math.round(w.humidity.getValue()) + "%");
		updateTextColor();
	}
}
