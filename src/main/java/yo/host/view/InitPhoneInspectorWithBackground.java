/*
 * Configures the phone inspector variant registered under the "background" name: its fonts, the
 * theme's text colour and a rounded-rectangle skin assigned straight to its skin field.
 */
package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;

import yo.lib.ui.inspector.phone.PhoneInspector;

class InitPhoneInspectorWithBackground extends RsTheme.InitHandler {
	
	final YoTheme theme;
	
	InitPhoneInspectorWithBackground (YoTheme theme) {
		this.theme = theme;
	}
	
	@Override
	public void init (RsControl c) {
		PhoneInspector control = (PhoneInspector)c;
		// Both the regular and the small font use the theme's small style on phones.
		control.fontStyle = theme.mySmallFontStyle;
		control.smallFontStyle = theme.mySmallFontStyle;
		control.temperatureFontStyle = theme.myTemperatureFontStyle;
		control.fontColor = YoTheme.YO_TEXT_COLOR;
		
        Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
        AlphaSkin alphaSkin = new AlphaSkin(scale9);
        // Only normal-state scheme ids are set; unlike the button skins, no pressed scheme is
        // given.
        alphaSkin.setAlphaSchemeId("backgroundAlpha");
        alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.name = "skin";
		
		control.skin = alphaSkin;
	}
	
}
