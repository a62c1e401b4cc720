/*
 * Configures the classic inspector variant registered under "background" with the theme's medium,
 * small and temperature fonts and a rounded-rectangle skin assigned straight to its skin field.
 */
package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;

import yo.lib.ui.inspector.classic.ClassicInspector;

class InitTabletInspectorWithBackground extends RsTheme.InitHandler {
	
	final YoTheme theme;
	
	InitTabletInspectorWithBackground (YoTheme theme) {
		this.theme = theme;
	}
	
	@Override
	public void init (RsControl c) {
		ClassicInspector control = (ClassicInspector)c;
		// Unlike the phone variant, the main font is the medium style and no font colour is set.
		control.fontStyle = theme.myMediumFontStyle;
		control.smallFontStyle = theme.mySmallFontStyle;
		control.temperatureFontStyle = theme.myTemperatureFontStyle;
		
        Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
        AlphaSkin alphaSkin = new AlphaSkin(scale9);
        // Only normal-state scheme ids are given.
        alphaSkin.setAlphaSchemeId("backgroundAlpha");
        alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.name = "skin";
		
		control.skin = alphaSkin;
	}
	
}
