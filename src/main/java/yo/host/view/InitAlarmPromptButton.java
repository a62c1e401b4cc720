package yo.host.view;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;

/**
 * Styles "alarm-prompt-button", the snooze and dismiss buttons of a ringing alarm: default button
 * metrics with a larger minimum size, a round-rect skin, and a focus skin for key control.
 */
class InitAlarmPromptButton extends RsTheme.InitHandler {

	final YoTheme theme;

	InitAlarmPromptButton (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		RsButton button = (RsButton)c;
		// The default metrics go first, so the larger minimum sizes below replace theirs.
		theme.defaultInitButton(button);

		float scale = theme.scale;
		// At scale 2 the minimum is 240 by 176 pixels.
		button.setMinWidth(120 * scale);
		button.setMinHeight(88 * scale);
		button.setColorSchemeId("color");

		button.setDefaultSkin(theme.createRoundRectSkin());
		button.setFocusedSkin(theme.createFocusedSkin());
		// Focusable so the focused skin can show under key control.
		button.setFocusable(true);
	}

}
