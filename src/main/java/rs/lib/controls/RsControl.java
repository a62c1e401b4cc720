package rs.lib.controls;

import java.util.Arrays;

import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Stage;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * Base of the UI controls: a container with a size, a theme look and a layout that runs later.
 * <p>
 * A control is initialized once, when it first reaches a stage, is validated, or init() is called:
 * the theme styles it by class and name, then doInit() builds it. Changes call invalidate(), and
 * the stage's UiManager validates the invalid controls together later; validate() runs doLayout()
 * only when the control is invalid. The width and height are explicit when set from outside (NaN
 * otherwise); the actual size is what the control measured or was given, and getWidth() and
 * getHeight() report it.
 */
public class RsControl extends DisplayObjectContainer {
	public Signal onResize = new Signal();
	public Signal onVisibleChange = new Signal();

	/**
	 * NaN means no explicit size; RsFlowContainer passes it to its layout, and NaN there leaves
	 * the size free.
	 */
	protected float explicitWidth = Float.NaN;
	protected float explicitHeight = Float.NaN;
	protected float actualWidth = 0;
	protected float actualHeight = 0;

	protected float myMinWidth = 0;
	protected float myMinHeight = 0;
	protected boolean myIsFocused = false;
	protected boolean myIsEnabled = true;

	private boolean myIsInitialized = false;
	/**
	 * A new control has never been laid out, so it starts invalid.
	 */
	private boolean myIsInvalid = true;
	private boolean myIsFocusable = false;
	private Signal myOnWorldTransformChange;
	/**
	 * Controls are made on the thread of their stage, whose controller runs their work.
	 */
	private IThreadController myThreadController = RsThreadManager.getCurrentThreadController();
	private float[] myLastWorldTransform;

	public IThreadController getThreadController() {
		return myThreadController;
	}

	public boolean isInitialized() {
		return myIsInitialized;
	}

	/**
	 * Styles the control with the theme of its stage, or of the current thread's stage while it is
	 * on none, and then builds it with doInit(). Only the first call does anything.
	 */
	public void init() {
		if (myIsInitialized) return;
		// The flag is set before the theme and doInit() run, so a call to init() made from inside
		// them returns at once.
		myIsInitialized = true;
		// Falling back to the thread's stage lets a control that is not yet added be styled by the
		// right theme.
		Stage s = stage != null ? stage : Stage.getThreadInstance();
		if (s != null && s.getUiManager().theme != null) {
			s.getUiManager().theme.initControl(this);
		}
		doInit();
	}

	protected void doInit() {
	}

	public void invalidate() {
		myIsInvalid = true;
		if (stage != null) stage.getUiManager().invalidateControl(this);
	}

	/**
	 * Invalidates every aspect of the control; subclasses add the aspects they keep apart.
	 */
	public void invalidateAll() {
		invalidate();
	}

	/**
	 * Lays the control out now if it is invalid. Invalidations made during doLayout() wait for the
	 * next validation.
	 */
	public void validate() {
		if (!myIsInitialized) init();
		if (!myIsInvalid) return;
		// The flag is cleared before doLayout(), so an invalidate() made during the layout marks
		// the control invalid again.
		myIsInvalid = false;
		doLayout();
	}

	protected void doLayout() {
	}

	public float getWidth() {
		return actualWidth;
	}

	public float getHeight() {
		return actualHeight;
	}

	public void setWidth(float value) {
		if (explicitWidth == value) return;
		explicitWidth = value;
		// Until the next layout changes it, the actual size follows the explicit one.
		setSizeInternal(value, actualHeight, true);
	}

	public void setHeight(float value) {
		if (explicitHeight == value) return;
		explicitHeight = value;
		setSizeInternal(actualWidth, value, true);
	}

	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Sets the actual size, leaving the explicit one as it is; onResize is dispatched when the size
	 * changes, and the control is invalidated too if invalidate is true.
	 */
	protected void setSizeInternal(float width, float height, boolean invalidate) {
		// An unchanged size neither invalidates the control nor dispatches onResize.
		if (actualWidth == width && actualHeight == height) return;
		actualWidth = width;
		actualHeight = height;
		// Layouts pass false, so a size chosen by doLayout() does not queue another layout of the
		// same control.
		if (invalidate) invalidate();
		onResize.dispatch(null);
	}

	public void setMinWidth(float value) {
		if (myMinWidth == value) return;
		myMinWidth = value;
		invalidate();
	}

	public void setMinHeight(float value) {
		if (myMinHeight == value) return;
		myMinHeight = value;
		invalidate();
	}

	@Override
	public void setVisible(boolean value) {
		if (isVisible() == value) return;
		super.setVisible(value);
		onVisibleChange.dispatch(null);
	}

	public void setEnabled(boolean value) {
		// This only records the flag; it neither invalidates nor dispatches anything.
		myIsEnabled = value;
	}

	/**
	 * A focusable control on a stage is one of the controls the arrow keys move the focus between.
	 */
	public void setFocusable(boolean value) {
		if (myIsFocusable == value) return;
		myIsFocusable = value;
		if (stage != null) stage.getUiManager().getFocusManager().onFocusableControl(this, value);
	}

	public boolean isFocused() {
		return myIsFocused;
	}

	/**
	 * A control that takes the focus takes it from the control that had it.
	 */
	public void setFocused(boolean value) {
		if (myIsFocused == value) return;
		myIsFocused = value;
		if (stage != null) {
			UiFocusManager focusManager = stage.getUiManager().getFocusManager();
			if (value) focusManager.focusChange(this);
			else if (focusManager.getFocus() == this) focusManager.focusChange(null);
		}
		// Every aspect is invalidated, so subclasses can redraw their focused or unfocused look.
		invalidateAll();
	}

	/**
	 * Dispatched when the control's world transform has changed since the last frame.
	 */
	public Signal getOnWorldTransformChange() {
		if (myOnWorldTransformChange == null) {
			myOnWorldTransformChange = new Signal();
			// The last transform is kept only once the signal exists, so controls that nobody
			// watches skip the comparison.
			myLastWorldTransform = new float[6];
		}
		return myOnWorldTransformChange;
	}

	@Override
	protected void updateWorldTransform() {
		super.updateWorldTransform();
		if (myOnWorldTransformChange == null || Arrays.equals(myLastWorldTransform, myWorldTransform)) return;
		// The values are copied into a separate array, so the next frame compares against them
		// even if myWorldTransform is rewritten in place.
		System.arraycopy(myWorldTransform, 0, myLastWorldTransform, 0, 6);
		myOnWorldTransformChange.dispatch(null);
	}

	/**
	 * The control covers its actual size.
	 */
	@Override
	protected boolean hitTestBounds(float localX, float localY) {
		return localX >= 0 && localX < actualWidth && localY >= 0 && localY < actualHeight;
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		if (!myIsInitialized) init();
		// While off stage, invalidate() only sets the flag, so the pending layout is queued now
		// that a UiManager can be reached.
		if (myIsInvalid) stage.getUiManager().invalidateControl(this);
		// A control made focusable before it reached a stage is registered now.
		if (myIsFocusable) stage.getUiManager().getFocusManager().onFocusableControl(this, true);
	}

	@Override
	protected void doStageRemoved() {
		// This runs before super.doStageRemoved(), so the focus manager is reached through the
		// stage that the control is leaving.
		UiFocusManager focusManager = stage.getUiManager().getFocusManager();
		if (myIsFocusable) focusManager.onFocusableControl(this, false);
		if (myIsFocused) setFocused(false);
		super.doStageRemoved();
	}
}
