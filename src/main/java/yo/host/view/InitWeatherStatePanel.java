package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

import yo.lib.ui.weather.WeatherStatePanel;

/**
 * Weather state panel: the default button metrics and a round-rect skin that darkens while
 * pressed, with the scheme's text colour.
 */
class InitWeatherStatePanel extends RsTheme.InitHandler {

	final YoTheme theme;

	InitWeatherStatePanel (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		WeatherStatePanel control = (WeatherStatePanel)c;
		// The panel is styled as a button, so it gets the same metrics as the buttons.
		theme.defaultInitButton(control);
		control.setColorSchemeId("color");
		// the weather icon keeps its own colours
		control.setIconColor(0xffffff);
		// This is the same round-rect skin as the alarm prompt buttons.
		control.setDefaultSkin(theme.createRoundRectSkin());
	}

}
