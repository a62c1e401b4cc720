package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

import yo.lib.ui.crumbBar.CrumbBar;

/**
 * Crumb bar: the size of its dots and the gaps between them, and its height.
 */
class InitCrumbBar extends RsTheme.InitHandler {

	final YoTheme theme;

	InitCrumbBar (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		CrumbBar control = (CrumbBar)c;
		// Whole pixels, so the dots stay sharp.
		control.dotSize = (float)Math.floor(10 * theme.scale);
		control.gap = (float)Math.floor(14 * theme.scale);
		// Example at scale 1.5: dots 15, gaps 21, height 54 pixels.
		control.setHeight((float)Math.floor(36 * theme.scale));
	}

}
