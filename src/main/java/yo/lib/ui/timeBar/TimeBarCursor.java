package yo.lib.ui.timeBar;

import android.view.KeyEvent;

import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsKeyEvent;

/**
 * The time bar's mark of the moment's time: one skin while the moment is live, another for a
 * chosen time, and focused versions of both. While focused, the left and right keys move the
 * moment an hour back or on within its day.
 */
public class TimeBarCursor extends RsControl {
	private TimeBar myHost;
	private DisplayObject myLiveSkin;
	private DisplayObject myCurrentSkin;
	private DisplayObject myLiveFocusedSkin;
	private DisplayObject myCurrentFocusedSkin;
	private DisplayObject mySkin;
	private boolean myIsLive = true;

	TimeBarCursor(TimeBar host) {
		myHost = host;
	}

	public void setLiveSkin(DisplayObject skin) {
		myLiveSkin = skin;
		invalidate();
	}

	public void setCurrentSkin(DisplayObject skin) {
		myCurrentSkin = skin;
		invalidate();
	}

	public void setLiveFocusedSkin(DisplayObject skin) {
		myLiveFocusedSkin = skin;
		invalidate();
	}

	public void setCurrentFocusedSkin(DisplayObject skin) {
		myCurrentFocusedSkin = skin;
		invalidate();
	}

	void setLive(boolean value) {
		// An unchanged state costs no new layout.
		if (myIsLive == value) return;
		myIsLive = value;
		invalidate();
	}

	/**
	 * The cursor fades out as the HUD is swiped away, phase 0 to 1.
	 */
	public void setAlphaPhase(float phase) {
		setAlpha(1 - phase);
	}

	@Override
	protected void doKeyEvent(RsKeyEvent e) {
		KeyEvent keyEvent = e.getKeyEvent();
		// Only presses act; a held key sends repeated presses, one hour each.
		if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return;
		int keyCode = keyEvent.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return;
		// Any fraction of the hour is kept, e.g. 13.5 steps to 12.5 or 14.5, and 0.5 can't step
		// back.
		float hour = myHost.getHour() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
		// at the ends of the day the key moves the focus on
		if (hour < 0 || hour >= 24) return;
		myHost.setHour(hour);
		// Only a key that moved the hour is consumed.
		e.consumed = true;
	}

	@Override
	protected void doLayout() {
		DisplayObject skin = myIsLive ? myLiveSkin : myCurrentSkin;
		DisplayObject focusedSkin = myIsLive ? myLiveFocusedSkin : myCurrentFocusedSkin;
		// A state without a focused skin keeps its plain skin while focused.
		if (myIsFocused && focusedSkin != null) skin = focusedSkin;
		// The child is swapped only when the chosen skin changes, so a relayout doesn't re-add it.
		if (mySkin != skin) {
			if (mySkin != null) removeChild(mySkin);
			mySkin = skin;
			if (skin != null) addChild(skin);
		}
		// With no skin the control keeps its last size.
		if (skin == null) return;
		setSizeInternal(DisplayUtil.hackGetWidth(skin), DisplayUtil.hackGetHeight(skin), false);
	}
}
