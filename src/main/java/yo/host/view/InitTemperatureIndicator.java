package yo.host.view;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;

import yo.lib.ui.TemperatureIndicator;

/**
 * Temperature indicator: the temperature font, and the rect with the expand mark for when it is
 * expandable; the text starts where the rect's stretched middle does, right of the mark.
 */
class InitTemperatureIndicator extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTemperatureIndicator (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		TemperatureIndicator control = (TemperatureIndicator)c;
		control.fontStyle = theme.myTemperatureFontStyle;
		// At scale 2 the padding is 16 pixels.
		control.padding = (float)Math.floor(8 * theme.scale);

		Scale9Image scale9 = new Scale9Image(theme.temperatureIndicatorWithExpandMarkSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale9);
		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		control.expandMarkSkin = alphaSkin;
		// This reads the grid of the same textures, so a different atlas moves the text along with
		// the mark.
		control.expandMarkWidth = theme.temperatureIndicatorWithExpandMarkSkinTextures.grid.x;
	}

}
