/*
 * Sets up a plain RsButton: the theme's shared button defaults first, then a rounded-rectangle
 * skin whose colour and alpha come from named scheme entries.
 */
package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;

class InitButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		RsButton button = (RsButton)c;

		// Runs first so the shared paddings, sizes and font are in place; only the default skin is
		// added after it.
		theme.defaultInitButton(button);

		Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);

		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		// The normal state uses the dark background colour and the pressed state the regular one,
		// which is the reverse of the inspector folder skin.
		alphaSkin.setColorSchemeId("darkBackgroundColor");
		alphaSkin.setPressedAlphaSchemeId("backgroundAlpha");
		alphaSkin.setPressedColorSchemeId("backgroundColor");
		button.setDefaultSkin(alphaSkin);
	}

}
