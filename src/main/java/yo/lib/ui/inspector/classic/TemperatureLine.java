package yo.lib.ui.inspector.classic;

import yo.lib.model.weather.WeatherUtil;

/**
 * The big temperature at the top of the inspector's first page, e.g. "11°"; "?" while there is
 * no weather.
 */
public class TemperatureLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.temperatureFontStyle);
	}

	public void update() {
		// This row is never hidden; without weather the text is the "?".
		myText.setText(WeatherUtil.formatTemperature(myHost.getMomentModel().weather, false, true));
		updateTextColor();
	}
}
