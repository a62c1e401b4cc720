/*
 * Styles the TV location button: scheme ids for its own alpha and colour, a named
 * rounded-rectangle AlphaSkin as its default skin, and the theme's fixed-colour focus skin.
 */
package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;
import rs.lib.pixi.DisplayObject;

import yo.tv.TvLocationButton;

class InitTvLocationButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTvLocationButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		TvLocationButton control = (TvLocationButton)c;

		// The control's own alpha and colour follow the "alpha" and "color" entries, separate from
		// the background entries its skin uses.
		control.setAlphaSchemeId("alpha");
		control.setColorSchemeId("color");

		// Same scheme mapping as YoTheme.createRoundRectSkin, built inline so the skin can also
		// carry the "skin" name.
		Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);
		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.setPressedAlphaSchemeId("backgroundAlpha");
		alphaSkin.setPressedColorSchemeId("darkBackgroundColor");
		control.setDefaultSkin(alphaSkin);

		DisplayObject focusedSkin = theme.createFocusedSkin();
		control.setFocusedSkin(focusedSkin);

	}

}
