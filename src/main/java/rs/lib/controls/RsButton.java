package rs.lib.controls;

import android.view.MotionEvent;

import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.RsKeyEvent;
import rs.lib.pixi.RsMotionEvent;

/**
 * A button: a skin behind an icon and a label, both optional, set in a centred row with padding
 * around it and a gap between them. A touch that goes down on the button and comes up still over
 * it dispatches onAction, as does the select key while the button has the focus. The label and
 * icon take their alpha and color from the UI scheme ids given.
 */
public class RsButton extends RsSkinnedContainer {
	/**
	 * Any other value puts the icon after the label; only this one is compared.
	 */
	public static final int ICON_ALIGN_LEFT = 1;
	/**
	 * The icon after the label, unless it is aligned left.
	 */
	private static final int ICON_ALIGN_RIGHT = 2;

	public Signal onAction = new Signal();
	/**
	 * Font of the label that requestLabel() creates.
	 */
	public FontStyle fontStyle;
	/**
	 * Lets touches go on to the nodes under the button too, e.g. a swipe under it.
	 */
	public boolean touchTransparent = false;
	/**
	 * The button takes touches at least this wide and high around its centre.
	 */
	public float minTouchWidth = 0;
	public float minTouchHeight = 0;

	private HorizontalLayout myLayout;
	private RsFlowContainer myContainer;
	private TextField myLabel;
	private DisplayObject myIcon;
	private int myIconAlign = ICON_ALIGN_RIGHT;
	/**
	 * -1 while the icon takes the scheme color.
	 */
	private int myIconColor = -1;
	private String myAlphaSchemeId;
	private String myColorSchemeId;

	private EventListener onLayoutChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// Padding or gap changed: both the row and the button are measured again.
			myContainer.invalidate();
			invalidate();
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			updateColor();
		}
	};

	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			// Set before the enabled check, so a disabled button still passes touches through.
			e.transparent = touchTransparent;
			if (!myIsEnabled) return;
			if (e.isDown()) {
				setPressed(true);
			} else if (e.isMove()) {
				// The pressed look follows whether the finger is still over the button.
				setPressed(isHit());
			} else if (e.isUp()) {
				setPressed(false);
				// Only a release over the button is an action; sliding off first cancels it.
				if (isHit()) onAction.dispatch(null);
			} else if (e.getActionId() == MotionEvent.ACTION_CANCEL) {
				// A cancelled gesture unpresses without an action.
				setPressed(false);
			}
		}
	};

	public RsButton() {
		myLayout = new HorizontalLayout();
		myLayout.setHorizontalAlign(HorizontalLayout.HORIZONTAL_ALIGN_CENTER);
		myLayout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		myLayout.onChange.add(onLayoutChange);
		myContainer = new RsFlowContainer(myLayout);
		setContent(myContainer);
		setInteractive(true);
		onMotion.add(onMotionSignal);
	}

	public void setPaddingTop(float value) {
		myLayout.setPaddingTop(value);
	}

	public void setPaddingBottom(float value) {
		myLayout.setPaddingBottom(value);
	}

	public void setPaddingLeft(float value) {
		myLayout.setPaddingLeft(value);
	}

	public void setPaddingRight(float value) {
		myLayout.setPaddingRight(value);
	}

	public void setGap(float value) {
		myLayout.setGap(value);
	}

	@Override
	public void setMinWidth(float value) {
		super.setMinWidth(value);
		// Also on the row, so the centred content centres within the minimum size.
		myContainer.setMinWidth(value);
	}

	@Override
	public void setMinHeight(float value) {
		super.setMinHeight(value);
		myContainer.setMinHeight(value);
	}

	public TextField getLabel() {
		return myLabel;
	}

	/**
	 * The label, created with fontStyle if there is none yet.
	 */
	public TextField requestLabel() {
		if (myLabel == null) setLabel(new TextField(fontStyle));
		return myLabel;
	}

	public void setLabel(TextField label) {
		// A null label is allowed; arrangeContent skips it.
		if (myLabel != null) myContainer.removeChild(myLabel);
		myLabel = label;
		arrangeContent();
	}

	/**
	 * null removes the icon.
	 */
	public void setDefaultIcon(DisplayObject icon) {
		if (myIcon != null) myContainer.removeChild(myIcon);
		myIcon = icon;
		arrangeContent();
	}

	public void setIconAlign(int value) {
		if (myIconAlign == value) return;
		myIconAlign = value;
		arrangeContent();
	}

	public void setIconColor(int color) {
		myIconColor = color;
		updateColor();
	}

	public void setAlphaSchemeId(String id) {
		myAlphaSchemeId = id;
		updateColor();
	}

	public void setColorSchemeId(String id) {
		myColorSchemeId = id;
		updateColor();
	}

	@Override
	protected boolean hitTestBounds(float localX, float localY) {
		// E.g. actualWidth 30 and minTouchWidth 48: dx is 9, so x from -9 to 39 hits.
		float dx = Math.max(0, (minTouchWidth - actualWidth) / 2);
		float dy = Math.max(0, (minTouchHeight - actualHeight) / 2);
		return localX >= -dx && localX < actualWidth + dx && localY >= -dy && localY < actualHeight + dy;
	}

	@Override
	protected void doKeyAction(RsKeyEvent e) {
		if (!myIsEnabled) return;
		onAction.dispatch(null);
		// Consumed, so the key goes no further.
		e.consumed = true;
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		// Subscribed first, then coloured, since the scheme applies only on a stage.
		updateColor();
	}

	@Override
	protected void doStageRemoved() {
		// Before super, while stage is still at hand.
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	/**
	 * Puts the icon and the label into the row in the order of the icon alignment.
	 */
	private void arrangeContent() {
		// Both are taken out and put back, so their order follows the alignment.
		if (myIcon != null && myIcon.parent == myContainer) myContainer.removeChild(myIcon);
		if (myLabel != null && myLabel.parent == myContainer) myContainer.removeChild(myLabel);
		DisplayObject first = myIconAlign == ICON_ALIGN_LEFT ? myIcon : myLabel;
		// When first is null, second takes whichever of the two is set, so it still shows.
		DisplayObject second = first == myIcon ? myLabel : myIcon;
		if (first != null) myContainer.addChild(first);
		if (second != null) myContainer.addChild(second);
		updateColor();
	}

	/**
	 * The scheme colors apply only on a stage; an icon color set on the button applies at once.
	 */
	final void updateColor() {
		if (stage != null) {
			UiManager uiManager = stage.getUiManager();
			if (myAlphaSchemeId != null) {
				float alpha = uiManager.getSchemeFloat(myAlphaSchemeId);
				if (myLabel != null) myLabel.setAlpha(alpha);
				if (myIcon != null) myIcon.setAlpha(alpha);
			}
			if (myColorSchemeId != null) {
				int color = uiManager.getSchemeInt(myColorSchemeId);
				if (myLabel != null) myLabel.setColor(color);
				if (myIcon != null && myIconColor == -1) myIcon.setColor(color);
			}
		}
		// Last, so a pinned icon color wins over the scheme color, on or off a stage.
		if (myIcon != null && myIconColor != -1) myIcon.setColor(myIconColor);
	}
}
