package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;
import rs.lib.pixi.Sprite;

import yo.lib.ui.TimeIndicator;

/**
 * Time indicator: a round-rect background with no pressed state, the live mark, and the small
 * font for the date.
 */
class InitTimeIndicator extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTimeIndicator (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		TimeIndicator control = (TimeIndicator)c;

		Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);
		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		// Only a default skin is set, so the indicator has no pressed look.
		control.setDefaultSkin(alphaSkin);

		control.liveMark = new Sprite(theme.liveMarkTexture);
		control.smallFontStyle = theme.mySmallFontStyle;
		// Example at scale 1.5: gap 15 and padding 12 pixels.
		control.gap = (float)Math.floor(10 * theme.scale);
		control.padding = (float)Math.floor(8 * theme.scale);
	}

}
