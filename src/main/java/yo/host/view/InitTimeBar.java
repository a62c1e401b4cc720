/*
 * Lays out the time bar: a flat Quad background tied to the colour schemes, a height and side
 * margin that grow on tablets, a three-slice stripe for the time layer, cursor sprites for the
 * live and current positions with optional focused variants, and the temperature layer's font and
 * height. Sizes are multiplied by theme.scale, and the bar's own dimensions are floored to whole
 * pixels.
 */
package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale3Image;
import rs.lib.display.SizeableImage;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Sprite;

import yo.lib.ui.timeBar.TemperatureLayer;
import yo.lib.ui.timeBar.TimeBar;
import yo.lib.ui.timeBar.TimeBarCursor;

class InitTimeBar extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTimeBar (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {

		TimeBar control = (TimeBar)c;

		Quad quad = new Quad();
		AlphaSkin skin = new AlphaSkin(quad);
		skin.name = "skin";
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("backgroundColor");
		control.setSkin(skin);

		// Floored to whole pixels: at scale 1.5 phones get floor(192) = 192 and tablets floor(255)
		// = 255, and the side margin goes from 75 to 120.
		float barHeight = (float)Math.floor(128 * theme.scale);
		control.sideMargin = (float)Math.floor(50 * theme.scale);
		control.gap = (float)Math.floor(8 * theme.scale);
		if (DeviceProfile.isTablet) {
			barHeight = (float)Math.floor(170 * theme.scale);
			control.sideMargin = (float)Math.floor(80 * theme.scale);
			control.gap = (float)Math.floor(8 * theme.scale);
		}
		control.setHeight(barHeight);

		SizeableImage stripeSkin = new Scale3Image(theme.timeStripeSkinTextures);
		stripeSkin.name = "timeStripe";
		control.getTimeLayer().setStripe(stripeSkin);
		float defaultTimeLayerHeight = 40 * theme.scale;
		// Phones use 30 × scale and other devices 40 × scale; unlike the bar height, these values
		// are not floored.
		float timeLayerHeight = DeviceProfile.isPhone ? 30 * theme.scale : defaultTimeLayerHeight;
		control.getTimeLayer().setHeight(timeLayerHeight);

		TimeBarCursor cursor = control.getCursor();
		Sprite sprite = new Sprite(theme.timeCursorLiveTexture);
		if (DeviceProfile.isTv) {
		}
		cursor.setLiveSkin(sprite);
		cursor.setCurrentSkin(new Sprite(theme.timeCursorCurrentTexture));
		// YoTheme loads these focused textures without a null check, so each focused skin is set
		// only when its texture is non-null.
		if (theme.timeCursorLiveFocusedTexture != null)
			cursor.setLiveFocusedSkin(new Sprite(theme.timeCursorLiveFocusedTexture));
		if (theme.timeCursorCurrentFocusedTexture != null)
			cursor.setCurrentFocusedSkin(new Sprite(theme.timeCursorCurrentFocusedTexture));

		TemperatureLayer temperatureLayer = control.getTemperatureLayer();
		temperatureLayer.fontStyle = theme.myMediumFontStyle;
		float temperatureLayerHeight = 48 * theme.scale;
		// Phones get 43 × scale and other devices 48 × scale.
		temperatureLayer.setHeight(DeviceProfile.isPhone ? 43 * theme.scale : temperatureLayerHeight);

		// The time layer gets the small time font, set after its stripe and height.
		control.getTimeLayer().fontStyle = theme.mySmallTimeFontStyle;
	}

}
