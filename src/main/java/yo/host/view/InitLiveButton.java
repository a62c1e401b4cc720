/*
 * Builds the live button: a horizontal three-slice skin on the theme's live-button textures, a
 * fixed-colour focused copy of the same shape, paddings that differ for phones, a medium-font
 * label and a left-aligned icon from the UI atlas. All sizes are multiplied by theme.scale.
 */
package yo.host.view;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.display.Scale3Image;
import rs.lib.font.TextField;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.lib.YoLibrary;

class InitLiveButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitLiveButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		boolean isPhone = DeviceProfile.isPhone;
		RsButton button = (RsButton)c;
		TextureAtlas atlas = YoLibrary.getThreadInstance().uiAtlas;

		Scale3Image scale3 = new Scale3Image(theme.liveButtonUpSkinTextures);
		AlphaSkin alphaSkin = new AlphaSkin(scale3);
		alphaSkin.name = "skin";
		alphaSkin.setAlphaSchemeId("backgroundAlpha");
		alphaSkin.setColorSchemeId("backgroundColor");
		alphaSkin.setPressedAlphaSchemeId("backgroundAlpha");
		alphaSkin.setPressedColorSchemeId("darkBackgroundColor");

		button.setAlphaSchemeId("alpha");
		button.setColorSchemeId("color");

		// A separate image on the same textures, tinted with the theme's focus constants instead
		// of scheme ids, so its look does not follow the colour schemes.
		Scale3Image focusedSkin = new Scale3Image(theme.liveButtonUpSkinTextures);
		focusedSkin.setColor(YoTheme.FOCUSED_BACKGROUND);
		focusedSkin.setAlpha(YoTheme.FOCUSED_ALPHA);
		button.setFocusedSkin(focusedSkin);

		button.setFocusable(true);

		alphaSkin.name = "liveButton upSkin";
		button.setDefaultSkin(alphaSkin);

        // The (int) cast truncates: at scale 1.33, 24 × 1.33 = 31.92 gives a gap of 31.
        button.setGap((int)(24 * theme.scale));

        // Phones get no vertical padding and tight sides (10 left, 16 right before scaling); other
        // devices get 20 top and bottom and 60 on each side.
        if (isPhone) {
            button.setPaddingTop(0 * theme.scale);
            button.setPaddingBottom(0 * theme.scale);
            button.setPaddingLeft((int)(10 * theme.scale));
            button.setPaddingRight((int)(16 * theme.scale));
        }
        else {
            button.setPaddingTop((int)(20 * theme.scale));
            button.setPaddingBottom((int)(20 * theme.scale));
            button.setPaddingLeft((int)(60 * theme.scale));
            button.setPaddingRight((int)(60 * theme.scale));
        }

		button.setLabel(new TextField(theme.myMediumFontStyle));
		button.setMinHeight((int)(60 * theme.scale));

		// The touch area is 150 × scale on both axes, well above the 60 × scale minimum height.
		button.minTouchWidth = button.minTouchHeight = 150 * theme.scale;

		Sprite defaultIcon = new Sprite(atlas.createTexture("live-rewind"));
		button.setDefaultIcon(defaultIcon);
		// Moves the pivot 10 × scale from its current value, offsetting the icon horizontally
		// inside the button.
		defaultIcon.setPivotX(defaultIcon.getPivotX() - 10 * theme.scale);
		button.setIconColor(0xffffff);
		button.setIconAlign(RsButton.ICON_ALIGN_LEFT);
	}

}
