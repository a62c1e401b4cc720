/*
 * Gives a forecast day tile three skins (an inactive default from the theme, a flat Quad for the
 * selected state and the theme's fixed-colour focus skin), plus its fonts and the gap around its
 * temperature.
 */
package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.pixi.Quad;

import yo.lib.ui.forecastPanel.DayTile;

class InitDayTile extends RsTheme.InitHandler {

	final YoTheme theme;

	InitDayTile (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		DayTile control = (DayTile)c;
		control.setDefaultSkin(theme.createInactiveDayTileSkin());

		Quad quad = new Quad();
		// Selected tiles use backgroundColor in both states, while the theme's inactive default
		// uses darkBackgroundColor until pressed.
		AlphaSkin skin = new AlphaSkin(quad);
		skin.name = "skin";
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("backgroundColor");
		skin.setPressedAlphaSchemeId("backgroundAlpha");
		skin.setPressedColorSchemeId("backgroundColor");
		control.setSelectedSkin(skin);

		control.setFocusedSkin(theme.createFocusedSkin());
		control.focusedColor = 0xffffff;
		// Scaled gap, e.g. 8 × 1.5 = 12 at a DPI scale of 1.5; tablets instead get a fixed 14 that
		// does not follow scale.
		control.temperatureGap = 8f * theme.scale;
		if (DeviceProfile.isTablet) {
			control.temperatureGap = 14f;
		}
		control.smallFontStyle = theme.mySmallFontStyle;
		control.mediumFontStyle = theme.myMediumFontStyle;
	}

}
