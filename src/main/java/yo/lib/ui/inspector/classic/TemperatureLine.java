package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.weather.WeatherUtil;

/**
 * The big temperature at the top of the inspector's first page, e.g. "11°"; "?" while there is
 * no weather.
 */
public class TemperatureLine extends TabletInspectorLine {
	private TextField myTxt;

	public void doAttach() {
		if (myTxt == null) {
			myTxt = new TextField(myHost.temperatureFontStyle);
			myTxt.align = 0;
		}
	}

	public void doDetach() {
	}

	public void update() {
		myTxt.setText(WeatherUtil.formatTemperature(myHost.getMomentModel().weather, false, true));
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
