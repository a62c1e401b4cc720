package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.RsTheme;

/**
 * Plain skinned containers, e.g. the header's location button: no background until pressed, then
 * the scheme's background.
 */
class InitSkinnedContainer extends RsTheme.InitHandler {

	final YoTheme theme;

	InitSkinnedContainer (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		RsSkinnedContainer control = (RsSkinnedContainer)c;
		// This is the same overlay skin as the transparent buttons, so both look alike.
		control.setDefaultSkin(theme.createOverlayAlphaSkin());
	}

}
