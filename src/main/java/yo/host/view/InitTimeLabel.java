package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

import yo.lib.ui.TimeLabel;

/**
 * Time labels: the time font, with the small font for the am/pm mark.
 */
class InitTimeLabel extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTimeLabel (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		TimeLabel control = (TimeLabel)c;
		control.fontStyle = theme.myTimeFontStyle;
		control.smallFontStyle = theme.mySmallFontStyle;
		// Whole pixels; at scale 2 the gap is 8.
		control.gap = (float)Math.floor(4 * theme.scale);
	}

}
