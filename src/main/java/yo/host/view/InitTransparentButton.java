package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

/**
 * Styles "yo-transparent-button", e.g. the header's buttons: default button metrics, and no
 * background until pressed.
 */
class InitTransparentButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitTransparentButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		RsButton button = (RsButton)c;
		// The default metrics go first; the overlay skin then replaces the default skin.
		theme.defaultInitButton(button);
		button.setDefaultSkin(theme.createOverlayAlphaSkin());
	}

}
