package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;

import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;

/**
 * The air pressure in the chosen unit, with an arrow when it is rising or falling, e.g.
 * "Pressure  1013 mbar \u2193".
 */
public class PressureLine extends TabletInspectorLine {
	/**
	 * A trend smaller than this (mbar) counts as steady.
	 */
	private static final float STEADY_TREND = 1;

	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		boolean visible = w.have && w.pressure.error == null;
		myText.setVisible(visible);
		if (!visible) return;

		// The value comes formatted in the unit the user chose.
		String text = RsLocale.get("Pressure") + "  " + WeatherUtil.formatPressureValue(w);
		float trend = w.pressure.trend;
		// E.g. a trend of 1.5 shows a rising arrow, -0.4 none; exactly ±1 already counts as
		// moving.
		if (trend >= STEADY_TREND) text += " \u2191";
		else if (trend <= -STEADY_TREND) text += " \u2193";
		myText.setText(text);
		updateTextColor();
	}
}
