/*
 * Styles buttons registered under "tv-button": it starts from the theme's button defaults, then
 * overrides padding and minimum size and adds the theme's round-rect and focus skins.
 */
package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.pixi.DisplayObject;

class InitSmallTvButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitSmallTvButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {

		RsButton button = (RsButton)c;
		theme.defaultInitButton(button);

		float scale = theme.scale;

		// Replaces the default 16 × scale side padding with 8 on every side and raises the 66 ×
		// scale minimum to 106; the minimum touch size stays at the default 88 × scale.
		button.setPaddingTop(8 * scale);
		button.setPaddingBottom(8 * scale);
		button.setPaddingLeft(8 * scale);
		button.setPaddingRight(8 * scale);
		button.setMinWidth(106 * scale);
		button.setMinHeight(106 * scale);
		button.fontStyle = theme.myMediumFontStyle;

		DisplayObject skin = theme.createRoundRectSkin();
		button.setDefaultSkin(skin);

		skin = theme.createFocusedSkin();
		button.setFocusedSkin(skin);

		button.setFocusable(true);

	}

}
