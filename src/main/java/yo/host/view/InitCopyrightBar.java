package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.pixi.Quad;

import yo.lib.ui.copyrightBar.CopyrightBar;

/**
 * Copyright bar: the small font over a plain band in the dark background colour of the scheme.
 */
class InitCopyrightBar extends RsTheme.InitHandler {

	final YoTheme theme;

	InitCopyrightBar (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		CopyrightBar control = (CopyrightBar)c;
		control.fontStyle = theme.mySmallFontStyle;

		// A Quad body gives a plain band, unlike the round-rect skins.
		AlphaSkin skin = new AlphaSkin(new Quad());
		skin.name = "skin";
		// Alpha and colour come from the scheme ids, so the band follows the current colour
		// scheme.
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("darkBackgroundColor");
		control.background = skin;
	}

}
