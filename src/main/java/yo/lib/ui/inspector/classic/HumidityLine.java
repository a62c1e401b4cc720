package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.weather.model.Weather;

/**
 * The relative humidity, e.g. "Humidity  76%".
 */
public class HumidityLine extends TabletInspectorLine {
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
		boolean visible = w.have && w.humidity.error == null;
		myTxt.setVisible(visible);
		if (!visible) return;

		myTxt.setText(RsLocale.get("Humidity") + "  " + Math.round(w.humidity.getValue()) + "%");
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
