package yo.lib.ui.inspector;

import rs.lib.DeviceProfile;
import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.RsMotionEvent;

import yo.lib.ui.TemperatureIndicator;

/**
 * Folds the inspector into the temperature indicator: closed it shows the indicator, open the
 * whole inspector on the folder's skin, at the right of the stage. Between the two it morphs by a phase
 * from 0 (closed) to 1 (open): the skin grows from the indicator's box to the inspector's, the
 * indicator fades out and then the inspector fades in. A tap on the folder dispatches onAction;
 * its owner decides what that does.
 */
public class InspectorFolder extends RsSkinnedContainer {
	public Signal onAction = new Signal();
	/**
	 * Set by the theme; pressed while the folder is touched.
	 */
	public AlphaSkin skin;

	private Inspector myInspector;
	private TemperatureIndicator myIndicator;
	private boolean myIsOpen = false;
	private boolean myIsMorphing = false;
	private float myMorphingPhase = 0;
	private float myStageHorizontalMargin = 0;
	/**
	 * The current touch may still be a tap: it has not been dragged away.
	 */
	private boolean myIsTapping = false;

	private EventListener onMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsMotionEvent e = (RsMotionEvent) event;
			// the swipes of the HUD go on under the folder
			e.transparent = true;
			if (e.isDown()) {
				myIsTapping = true;
				setPressed(true);
			}
			else if (e.isMove()) {
				// Pressed only while the touch is still a tap and over the folder.
				setPressed(myIsTapping && isHit());
			}
			else if (e.isUp()) {
				setPressed(false);
				// The action fires only for a tap released over the folder.
				if (myIsTapping && isHit()) onAction.dispatch(null);
				myIsTapping = false;
			}
			else {
				// Any other action, such as a cancel, ends the tap.
				setPressed(false);
				myIsTapping = false;
			}
		}
	};

	/**
	 * Swiping the inspector's pages is no tap.
	 */
	private EventListener onInspectorDragStart = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myIsTapping = false;
			setPressed(false);
		}
	};

	private EventListener onIndicatorExpandableChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			invalidate();
		}
	};

	private EventListener afterInspectorInit = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The swipe controller exists only after the inspector's init, hence this listener.
			myInspector.getSwipeController().onDragStart.add(onInspectorDragStart);
		}
	};

	public InspectorFolder(Inspector inspector, TemperatureIndicator indicator) {
		super(null);
		myInspector = inspector;
		myIndicator = indicator;
		setInteractive(true);
		onMotion.add(onMotionSignal);
		myInspector.afterInit.add(afterInspectorInit);
		myIndicator.onExpandableChange.add(onIndicatorExpandableChange);
		// The indicator starts as the child, matching the closed state.
		addChild(myIndicator);
	}

	@Override
	protected void doInit() {
		if (skin != null) setDefaultSkin(skin);
	}

	@Override
	protected void doBeforeChildrenDispose() {
		onMotion.remove(onMotionSignal);
		myInspector.afterInit.remove(afterInspectorInit);
		myIndicator.onExpandableChange.remove(onIndicatorExpandableChange);
		// Only an initialized inspector has a swipe controller to unhook.
		if (myInspector.isInitialized()) myInspector.getSwipeController().onDragStart.remove(onInspectorDragStart);
		// the view that is folded away is no child, so it is disposed here
		if (myInspector.parent == null) myInspector.dispose();
		if (myIndicator.parent == null) myIndicator.dispose();
	}

	public boolean isOpen() {
		return myIsOpen;
	}

	public void setOpen(boolean value) {
		if (myIsOpen == value) return;
		myIsOpen = value;
		updateViews();
		invalidate();
	}

	/**
	 * The inspector while the folder is open, otherwise the temperature indicator.
	 */
	public RsControl getView() {
		return myIsOpen ? myInspector : myIndicator;
	}

	public Inspector getFullView() {
		return myInspector;
	}

	/**
	 * Space kept free between the views and the right edge of the stage.
	 */
	public void setStageHorizontalMargin(int value) {
		if (myStageHorizontalMargin == value) return;
		myStageHorizontalMargin = value;
		invalidate();
	}

	/**
	 * The stage turned: the views take the new size.
	 */
	public void wasRotated() {
		myInspector.invalidate();
		myIndicator.invalidate();
		invalidate();
	}

	/**
	 * Both views show while the folder morphs, from the phase of its open state; the phases set
	 * next tell the way it goes, which expand names.
	 */
	public void startManualMorph(boolean expand) {
		myIsMorphing = true;
		// The morph starts from the open state: 1 when open, 0 when closed.
		myMorphingPhase = myIsOpen ? 1 : 0;
		updateViews();
		invalidate();
	}

	public void setMorphingPhase(float value) {
		if (myMorphingPhase == value) return;
		myMorphingPhase = value;
		invalidate();
	}

	/**
	 * The folder takes its open state again; setOpen() tells it which.
	 */
	public void finishManualMorph() {
		myIsMorphing = false;
		updateViews();
		invalidate();
	}

	@Override
	protected void doLayout() {
		// The skin is picked before it is placed and sized below.
		if (myIsInvalidSkin) updateSkin();
		float width = getWidth();
		float right = width - myStageHorizontalMargin;
		float phase = myIsMorphing ? myMorphingPhase : myIsOpen ? 1 : 0;

		myIndicator.validate();
		float closedWidth = myIndicator.getWidth();
		float closedHeight = myIndicator.getHeight();
		// Right-aligned against the stage margin and floored to a whole pixel.
		myIndicator.setX((float) Math.floor(right - closedWidth));
		myIndicator.setY(0);
		// The indicator fades out over the first half: phase 0.25 gives alpha 0.5, and from phase
		// 0.5 it is gone.
		myIndicator.setAlpha(Math.max(0, 1 - 2 * phase));

		float openWidth = closedWidth;
		float openHeight = closedHeight;
		// The inspector is measured only while it is a child; otherwise the open size is the
		// closed one and the skin keeps the indicator's box.
		if (myInspector.parent == this) {
			// the phone's inspector is as wide as the stage allows
			if (DeviceProfile.isPhone) myInspector.setWidth(width - 2 * myStageHorizontalMargin);
			myInspector.validate();
			openWidth = myInspector.getWidth();
			openHeight = myInspector.getHeight();
			myInspector.setX((float) Math.floor(right - openWidth));
			myInspector.setY(0);
			// The inspector fades in over the second half: 0 up to phase 0.5, 0.5 at 0.75, 1 at 1.
			myInspector.setAlpha(Math.max(0, 2 * phase - 1));
		}

		// E.g. closed 100 wide, open 300, phase 0.5: the skin is 200 wide.
		float skinWidth = closedWidth + (openWidth - closedWidth) * phase;
		float skinHeight = closedHeight + (openHeight - closedHeight) * phase;
		float skinX = (float) Math.floor(right - skinWidth);
		if (mySkin != null) {
			// the expandable indicator draws a skin of its own
			mySkin.setVisible(phase > 0 || !myIndicator.isExpandable());
			mySkin.setX(skinX);
			mySkin.setY(0);
			DisplayUtil.hackSetSize(mySkin, skinWidth, skinHeight);
		}
		// touches are taken over the skin only, not over the whole width of the stage
		if (hitArea == null) hitArea = new Rectangle();
		hitArea.set(skinX, 0, skinWidth, skinHeight);
		// The folder takes the whole width but only the skin's height.
		setSizeInternal(width, skinHeight, false);
	}

	/**
	 * Only the views that can be seen are children of the folder.
	 */
	private void updateViews() {
		// Both views are children while morphing; otherwise only the one for the open state.
		boolean inspector = myIsMorphing || myIsOpen;
		boolean indicator = myIsMorphing || !myIsOpen;
		DisplayUtil.nest(this, myInspector, inspector);
		DisplayUtil.nest(this, myIndicator, indicator);
		// A view taken out of the folder keeps no half-faded alpha from the morph.
		if (!myIsMorphing) {
			myInspector.setAlpha(1);
			myIndicator.setAlpha(1);
		}
	}
}
