package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * The temperature that the wind and the humidity make it feel like, e.g. "Feels like  9°".
 */
public class FeelsLikeLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden without weather or when the felt temperature came with an error.
		boolean visible = w.have && w.feelsLikeTemperature.error == null;
		myText.setVisible(visible);
		if (!visible) return;

		String value = UnitManager.geti().formatAspect("temperature", w.feelsLikeTemperature.getValue(), false);
		// The degree sign is appended after the number formatted in the chosen unit.
		myText.setText(RsLocale.get("Feels like") + "  " + value + "\u00b0");
		updateTextColor();
	}
}
