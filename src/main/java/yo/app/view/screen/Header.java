/*
 * Header bar that lays out an optional left button, a row of right buttons and a title, with an
 * optional background skin behind them. The constructor adds the landscape and overflow buttons
 * and lists them in rightButtons. doLayout places the left button from sideGap, the right buttons
 * from the right edge leftward, and then sizes the title to the space that remains.
 */
package yo.app.view.screen;

import rs.lib.D;
import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.font.FontStyle;
import rs.lib.pixi.DisplayObject;

public class Header extends RsControl {

	public FontStyle fontStyle;
	public RsButton[] rightButtons;
	public RsButton landscapeButton;
	public RsButton overflowButton;
	
	private RsButton leftButton;
	private DisplayObject myBackgroundSkin;
	private RsControl myTitle;
	public float sideGap = 0;
	
	public Header() {
		landscapeButton = new RsButton();
		landscapeButton.name = "yo-transparent-button";
		this.addChild(landscapeButton);
		overflowButton = new RsButton();
		overflowButton.name = "yo-transparent-button";
		this.addChild(overflowButton);
		rightButtons = new RsButton[] {landscapeButton, overflowButton};
	}

	@Override
	protected void doInit() {

	}
	
	@Override
	protected void doLayout() {
		// Layout is skipped until the header is on a stage, because dpiScale comes from the stage
		// UI manager.
		if (stage == null) return;
		float dpiScale = stage.getUiManager().dpiScale;
		DisplayObject backgroundSkin = myBackgroundSkin;
		if(backgroundSkin != null) {
			backgroundSkin.setX(0);
			backgroundSkin.setY(0);
			DisplayUtil.hackSetSize(backgroundSkin, getWidth(), getHeight());
		}
		int x = 0;
		x = (int)Math.floor(sideGap);
		RsControl button = leftButton;
		if(button != null && button.isVisible()) {
			button.validate();
			button.setHeight(getHeight());
			button.setX(x);
			button.setY((float)Math.floor(getHeight() / 2 - button.getHeight() / 2));
			x = (int)(x + button.getWidth());
		
		}
		
		int rightX = (int)getWidth();		
		// Multiplying by 0 makes this 0 at any dpiScale, so right buttons sit edge to edge.
		int hGap = (int)(0 * dpiScale);
		// The array is walked from its end so its last entry lands at the right edge; at width 500
		// with two 100-wide buttons, overflow goes to 400 and landscape to 300.
		for(int i = 0, count = rightButtons.length; i < count; i++) {
			button = rightButtons[count - 1 - i];
			if(button != null && button.isVisible()) {
				button.validate();
				button.setHeight(getHeight());
				rightX = (int)(rightX - button.getWidth());
				button.setX(rightX);
				button.setY(0);
				rightX -= hGap;
			}
		}
		
		RsControl title = myTitle;
		if(title != null) {
			title.validate();
			// The title starts at x 0 and is as wide as the space left of the visible right
			// buttons.
			title.setWidth(rightX);
			title.setHeight(getHeight());
			title.setX(0);
			title.setY((float)Math.floor(getHeight() / 2 - title.getHeight() / 2));
		}
	}

	@Override
	public void setInteractive(boolean value) {
		super.setInteractive(value);
		if(leftButton != null) leftButton.setInteractive(value);
		for(int i = 0, count = rightButtons.length; i < count; i++) {
			RsButton button = rightButtons[i];
			button.setInteractive(value);
			
		}
	}

	/**
	 * Any previous skin is removed, and the new one goes in at index 0 so it draws behind the
	 * buttons and title.
	 */
	public void setBackgroundSkin(DisplayObject skin) {
		if(myBackgroundSkin != null) removeChild(myBackgroundSkin);
		myBackgroundSkin = skin;
		addChildAt(skin, 0);
		invalidate();
	}

	/**
	 * The title can be set only once; a second call logs and keeps the first.
	 */
	public void setTitle(RsControl title) {
		if(myTitle != null) {
			D.severe("title is already added");
			return;
		}
		myTitle = title;
		addChild(title);
		invalidate();
	}
	
	public RsControl getTitle()
	{
		return myTitle;
	}
}
