package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale3Image;

import yo.lib.ui.forecastPanel.DayTileSeparator;

/**
 * Day tile separators draw the atlas's vertical separator; without that region they draw nothing.
 */
class InitDayTileSeparator extends RsTheme.InitHandler {

	final YoTheme theme;

	InitDayTileSeparator (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		DayTileSeparator control = (DayTileSeparator)c;
		if (theme.fpSeparatorTexture != null) {
			// Each separator gets its own image over the shared texture.
			control.skin = new Scale3Image(theme.fpSeparatorTexture);
		}
	}

}
