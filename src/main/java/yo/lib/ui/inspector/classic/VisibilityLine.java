package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.unit.UnitManager;

import yo.lib.model.weather.model.Weather;

/**
 * How far one can see, in the chosen distance unit, e.g. "Visibility  10.0 km".
 */
public class VisibilityLine extends TabletInspectorLine {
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
		boolean visible = w.have && w.visibility.error == null;
		myTxt.setVisible(visible);
		if (!visible) return;

		String value = UnitManager.geti().formatAspect("distance", w.visibility.getValue(), true);
		myTxt.setText(RsLocale.get("Visibility") + "  " + value);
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
