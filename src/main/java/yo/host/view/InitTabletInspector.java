package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

import yo.lib.ui.inspector.classic.ClassicInspector;

/**
 * Classic inspector: the medium font for its rows, the small one for minor text; the folder that
 * holds it draws the background.
 */
class InitTabletInspector extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTabletInspector (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		ClassicInspector control = (ClassicInspector)c;
		// Unlike the phone inspector, the rows use the medium font.
		control.fontStyle = theme.myMediumFontStyle;
		control.smallFontStyle = theme.mySmallFontStyle;
		control.temperatureFontStyle = theme.myTemperatureFontStyle;
		// The text colour is fixed, not taken from the colour scheme.
		control.fontColor = YoTheme.YO_TEXT_COLOR;
	}

}
