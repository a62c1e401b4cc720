package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.pixi.Quad;

import yo.app.view.screen.Header;

/**
 * Header: the medium font for the location title, a side gap, and a band in the scheme's
 * background colour behind it all.
 */
class InitHeader extends RsTheme.InitHandler {

	final YoTheme theme;

	InitHeader (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		Header control = (Header)c;
		control.fontStyle = theme.myMediumFontStyle;
		// At scale 2 the side gap is 16 pixels.
		control.sideGap = (float)Math.floor(8 * theme.scale);

		AlphaSkin skin = new AlphaSkin(new Quad());
		skin.name = "skin";
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("backgroundColor");
		control.setBackgroundSkin(skin);
	}

}
