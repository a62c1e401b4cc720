package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * The temperature that the wind and the humidity make it feel like, e.g. "Feels like  9°".
 */
public class FeelsLikeLine extends TabletInspectorLine {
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
		boolean visible = w.have && w.feelsLikeTemperature.error == null;
		myTxt.setVisible(visible);
		if (!visible) return;

		String value = UnitManager.geti().formatAspect("temperature", w.feelsLikeTemperature.getValue(), false);
		myTxt.setText(RsLocale.get("Feels like") + "  " + value + "\u00b0");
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
