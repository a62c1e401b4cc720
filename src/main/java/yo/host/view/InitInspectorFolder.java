/*
 * Gives an inspector folder a rounded-rectangle AlphaSkin, assigned straight to its skin field
 * rather than through a setter.
 */
package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;

import yo.lib.ui.inspector.InspectorFolder;

class InitInspectorFolder extends RsTheme.InitHandler {

	final YoTheme theme;

	InitInspectorFolder (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {

		InspectorFolder control = (InspectorFolder)c;

		Scale9Image scale9 = new Scale9Image(theme.roundRectSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);

		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.setPressedAlphaSchemeId("backgroundAlpha");
		// Pressing switches the colour to darkBackgroundColor while the alpha scheme stays the
		// same.
		alphaSkin.setPressedColorSchemeId("darkBackgroundColor");

		control.skin = alphaSkin;
	}

}
