package yo.lib.ui.forecastPanel;

import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;

/**
 * The line between two day tiles of the forecast panel: the theme's skin, as high as the
 * separator and as wide as the skin is.
 */
public class DayTileSeparator extends RsControl {
	/**
	 * Set by the theme; null draws nothing.
	 */
	public DisplayObject skin;

	@Override
	protected void doInit() {
		if (skin != null) addChild(skin);
	}

	@Override
	protected void doLayout() {
		if (skin == null) return;
		// The skin keeps its own width and only stretches to the separator's height; the separator
		// then takes that width.
		float width = DisplayUtil.hackGetWidth(skin);
		DisplayUtil.hackSetSize(skin, width, getHeight());
		setSizeInternal(width, getHeight(), false);
	}
}
