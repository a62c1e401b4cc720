package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;

import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;

/**
 * How old the weather shown is, in the small font, e.g. "Updated 20 min ago".
 */
public class UpdateTimeLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.smallFontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		// Hidden without weather or while the update time is unknown; the colour is then left as
		// it was.
		boolean visible = w.have && w.updateTime != null;
		myText.setVisible(visible);
		if (!visible) return;

		myText.setText(RsLocale.get("Updated") + " " + WeatherUtil.formatUpdateTime(w));
		updateTextColor();
	}
}
