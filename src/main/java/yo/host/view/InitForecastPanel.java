package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale9Image;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Quad;

import yo.lib.ui.forecastPanel.ForecastPanel;

/**
 * Forecast panel: tile width and side margins by device class, the side margins lining up with
 * the time bar's, and a dark backdrop, square or as a round-topped tab.
 */
class InitForecastPanel extends RsTheme.InitHandler {

	final YoTheme theme;

	InitForecastPanel (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		ForecastPanel control = (ForecastPanel)c;
		// The phone values are set first; tablets overwrite both. At scale 2: cells 300 and margin
		// 100 on phones, 400 and 160 on tablets.
		control.minCellWidth = (float)Math.floor(150 * theme.scale);
		control.sideMargin = (float)Math.floor(50 * theme.scale);
		if (DeviceProfile.isTablet) {
			control.minCellWidth = (float)Math.floor(200 * theme.scale);
			control.sideMargin = (float)Math.floor(80 * theme.scale);
		}
		control.showSideFields = true;

		// Both backdrops come from one helper, so the square and round-topped ones differ only in
		// shape. Each gets its own body object.
		control.skin = createBackdrop(new Quad());
		control.roundTopSkin = createBackdrop(new Scale9Image(theme.roundTabSkinTextures));
	}

	private AlphaSkin createBackdrop (DisplayObject body) {
		AlphaSkin skin = new AlphaSkin(body);
		skin.name = "skin";
		skin.setAlphaSchemeId("backgroundAlpha");
		skin.setColorSchemeId("darkBackgroundColor");
		return skin;
	}

}
