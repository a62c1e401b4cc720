package rs.lib.display;

import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * A container with a size that lays out its children in doLayout(). A change of size invalidates
 * it; the layout then runs once, deferred, through the thread's RsBoxManager, and only while its
 * content is visible, i.e. while it is shown on a stage.
 */
public class RsBox extends DisplayObjectContainer {
	/**
	 * There is one manager per thread, made on first use, because boxes do their work on their
	 * stage's thread.
	 */
	private static ThreadLocal<RsBoxManager> ourManager = new ThreadLocal<RsBoxManager>();

	protected float myWidth = 0;
	protected float myHeight = 0;
	boolean myIsContentVisible = false;
	/**
	 * Unlike RsControl, a new box starts valid; nothing is laid out until a size change or
	 * invalidate().
	 */
	private boolean myIsInvalid = false;
	/**
	 * The size changed since the last layout; doLayout() can read it, e.g. to follow a rotation.
	 */
	protected boolean myWasResized = false;
	private Signal myOnAfterLayout;
	/**
	 * Boxes are made on the thread of their stage, whose controller runs their work.
	 */
	private IThreadController myThreadController = RsThreadManager.getCurrentThreadController();

	public IThreadController getThreadController() {
		return myThreadController;
	}

	public float getWidth() {
		return myWidth;
	}

	public void setWidth(float value) {
		setSize(value, myHeight);
	}

	public float getHeight() {
		return myHeight;
	}

	public void setHeight(float value) {
		setSize(myWidth, value);
	}

	/**
	 * Starts or stops what the box animates; a box that animates overrides this.
	 */
	public void setPlay(boolean value) {
	}

	public void setSize(float width, float height) {
		// An equal size neither invalidates the box nor sets myWasResized.
		if (myWidth == width && myHeight == height) return;
		myWidth = width;
		myHeight = height;
		myWasResized = true;
		invalidate();
	}

	/**
	 * Asks for a layout; many calls before it runs give one layout.
	 */
	public void invalidate() {
		myIsInvalid = true;
		requestValidation();
	}

	/**
	 * Runs the pending layout of this box now.
	 */
	public void validate() {
		if (!myIsInvalid) return;
		// The flag is cleared before doLayout(), so an invalidate() made during the layout asks
		// for one more.
		myIsInvalid = false;
		doLayout();
		// The flag is cleared after doLayout() has read it, so a later layout without a size
		// change sees false.
		myWasResized = false;
		if (myOnAfterLayout != null) myOnAfterLayout.dispatch(null);
	}

	/**
	 * Dispatched after each layout of the box, e.g. for overlays that follow its parts.
	 */
	public Signal getOnAfterLayout() {
		if (myOnAfterLayout == null) myOnAfterLayout = new Signal();
		return myOnAfterLayout;
	}

	/**
	 * Runs the pending layouts of this box and of the boxes inside it now.
	 */
	public void apply() {
		validate();
		int n = children.size();
		for (int i = 0; i < n; i++) {
			DisplayObject child = children.get(i);
			// Parents are laid out before their children, so a child sized by its parent's
			// doLayout() is laid out at its new size.
			if (child instanceof RsBox) ((RsBox)child).apply();
		}
	}

	protected void doLayout() {
	}

	public boolean isContentVisible() {
		return myIsContentVisible;
	}

	/**
	 * Called when the box is shown on a stage or stops being shown.
	 */
	protected void doContentVisible(boolean value) {
	}

	@Override
	public void setVisible(boolean value) {
		// super.setVisible() is called even when nothing changed; setContentVisible() drops calls
		// that bring no change.
		super.setVisible(value);
		updateContentVisible();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		updateContentVisible();
	}

	@Override
	protected void doStageRemoved() {
		super.doStageRemoved();
		// Off a stage the content is never visible, whatever isVisible() says.
		setContentVisible(false);
	}

	private void updateContentVisible() {
		setContentVisible(stage != null && isVisible());
	}

	/**
	 * While the content was hidden the manager dropped this box, and the boxes inside it, unlaid
	 * out; validating this box's tree lays out those that are still invalid.
	 */
	private void setContentVisible(boolean value) {
		if (myIsContentVisible == value) return;
		myIsContentVisible = value;
		// Validation is asked for only when the box becomes visible; the invalid flag kept while
		// it was hidden makes the layout catch up.
		if (value) requestValidation();
		doContentVisible(value);
	}

	private void requestValidation() {
		RsBoxManager manager = ourManager.get();
		if (manager == null) {
			manager = new RsBoxManager();
			ourManager.set(manager);
		}
		manager.invalidateBox(this);
	}
}
