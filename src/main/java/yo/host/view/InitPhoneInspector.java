package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

import yo.lib.ui.inspector.phone.PhoneInspector;

/**
 * Phone inspector: the text styles only; the folder that holds it draws the background.
 */
class InitPhoneInspector extends RsTheme.InitHandler {

	final YoTheme theme;

	InitPhoneInspector (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		PhoneInspector control = (PhoneInspector)c;
		// The main and small font styles are both the small font on phones.
		control.fontStyle = theme.mySmallFontStyle;
		control.smallFontStyle = theme.mySmallFontStyle;
		// The text colour is the fixed YO_TEXT_COLOR, not a colour scheme id.
		control.temperatureFontStyle = theme.myTemperatureFontStyle;
		control.fontColor = YoTheme.YO_TEXT_COLOR;
	}

}
