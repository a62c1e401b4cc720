package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;

/**
 * How old the weather shown is, in the small font, e.g. "Updated 20 min ago".
 */
public class UpdateTimeLine extends TabletInspectorLine {
	private TextField myTxt;

	public void doAttach() {
		if (myTxt == null) {
			myTxt = new TextField(myHost.smallFontStyle);
			myTxt.align = 0;
		}
	}

	public void doDetach() {
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		boolean visible = w.have && w.updateTime != null;
		myTxt.setVisible(visible);
		if (!visible) return;

		myTxt.setText(RsLocale.get("Updated") + " " + WeatherUtil.formatUpdateTime(w));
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
