package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * The temperature at which the air's moisture would condense, e.g. "Dew point  7°".
 */
public class DewPointLine extends TabletInspectorLine {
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
		boolean visible = w.have && w.dewPoint.error == null;
		myTxt.setVisible(visible);
		if (!visible) return;

		String value = UnitManager.geti().formatAspect("temperature", w.dewPoint.getValue(), false);
		myTxt.setText(RsLocale.get("Dew point") + "  " + value + "\u00b0");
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
