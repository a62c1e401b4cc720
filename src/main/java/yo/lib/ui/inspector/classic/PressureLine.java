package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;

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

	private TextField myTxt;

	public void doAttach() {
		if (myTxt == null) {
			myTxt = new TextField(myHost.fontStyle);
			myTxt.align = 0;
		}
	}

	public void doDetach() {
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		boolean visible = w.have && w.pressure.error == null;
		myTxt.setVisible(visible);
		if (!visible) return;

		String text = RsLocale.get("Pressure") + "  " + WeatherUtil.formatPressureValue(w);
		float trend = w.pressure.trend;
		if (trend >= STEADY_TREND) text += " \u2191";
		else if (trend <= -STEADY_TREND) text += " \u2193";
		myTxt.setText(text);
		updateColor();
	}

	public void onSchemeChange() {
		updateColor();
	}

	private void updateColor() {
		myTxt.setColor(myHost.getTextColor());
		myTxt.setAlpha(myHost.getTextAlpha());
	}

	public DisplayObject getView() {
		return myTxt;
	}
}
