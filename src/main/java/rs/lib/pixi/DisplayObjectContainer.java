package rs.lib.pixi;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.controls.RsControl;

/**
 * A display object holding children; later children are drawn over earlier ones.
 */
public class DisplayObjectContainer extends DisplayObject {
	public ArrayList<DisplayObject> children = new ArrayList<DisplayObject>();
	/**
	 * Drawn only into the stencil; the container is then drawn where the stencil test passes.
	 */
	public DisplayObject mask;
	/**
	 * GL stencil function for the mask test, e.g. GL_EQUAL (514) or GL_NOTEQUAL (517).
	 */
	public int maskStencilFunction = 514;
	protected Rectangle myClipRect;

	public void addChild(DisplayObject child) {
		// Leaving first means the size is counted without the child, so a child of this container
		// moves to the end without going out of range.
		if (child.parent != null) child.parent.removeChild(child);
		addChildAt(child, children.size());
	}

	/**
	 * A child that has another parent is taken from it first.
	 */
	public void addChildAt(DisplayObject child, int index) {
		if (child.parent != null) child.parent.removeChild(child);
		// The index counts after the child left its old parent; it must be 0..size, or ArrayList
		// throws.
		children.add(index, child);
		child.parent = this;
		// Off a stage the child gets its stage later, when this container joins one.
		if (stage != null) child.setStage(stage);
	}

	public void removeChild(DisplayObject child) {
		int index = children.indexOf(child);
		if (index == -1) {
			// A node that is not a child is logged with a stack trace and left as it is.
			D.severeStackTrace("DisplayObjectContainer.removeChild(), not a child, name=" + child.name);
			return;
		}
		// The stage is cleared first, so doStageRemoved runs while the child is still in the tree.
		child.setStage(null);
		children.remove(index);
		child.parent = null;
	}

	public DisplayObject getChildAt(int index) {
		return children.get(index);
	}

	public DisplayObject getChildByName(String name) {
		int n = children.size();
		for (int i = 0; i < n; i++) {
			DisplayObject child = children.get(i);
			// First match in child order; name must not be null, though child names may be.
			if (name.equals(child.name)) return child;
		}
		return null;
	}

	/**
	 * Local rectangle outside which nothing of the container is drawn; null for none.
	 */
	public void setClipRect(Rectangle value) {
		myClipRect = value;
	}

	/**
	 * A drag has started on this container: the nodes inside it that took the touch lose the rest
	 * of the gesture.
	 */
	public void dragged() {
		if (stage != null) stage.cancelMotionInside(this);
	}

	/**
	 * Children are disposed between doBeforeChildrenDispose(), which still sees the stage, and
	 * doDispose().
	 */
	@Override
	public void dispose() {
		doBeforeChildrenDispose();
		// Copied because each child's dispose removes it from children.
		DisplayObject[] disposed = children.toArray(new DisplayObject[children.size()]);
		// Topmost child first; each removal then comes off the end of the list.
		for (int i = disposed.length - 1; i >= 0; i--) {
			disposed[i].dispose();
		}
		super.dispose();
	}

	protected void doBeforeChildrenDispose() {
	}

	@Override
	void updateTransform() {
		updateWorldTransform();
		int n = children.size();
		for (int i = 0; i < n; i++) {
			DisplayObject child = children.get(i);
			// Invisible subtrees are skipped; their world transforms stay stale until asked for
			// through getWorldTransform.
			if (child.myIsVisible) child.updateTransform();
		}
	}

	/**
	 * Without a hitArea, the container is hit where its own bounds or a visible child are; a
	 * control only where its own bounds are.
	 */
	@Override
	public boolean hitTest(float x, float y) {
		if (super.hitTest(x, y)) return true;
		// A hitArea stands for the whole container, children included.
		if (hitArea != null || this instanceof RsControl) return false;
		// Topmost children first, so the usual hit ends the search early.
		for (int i = children.size() - 1; i >= 0; i--) {
			DisplayObject child = children.get(i);
			if (child.myIsVisible && child.hitTest(x, y)) return true;
		}
		return false;
	}

	@Override
	void setStage(Stage value) {
		if (stage == value) return;
		super.setStage(value);
		// A child may move others while it joins the stage (a landscape takes in the sky); one
		// that left has its stage from its new parent.
		for (DisplayObject child : children.toArray(new DisplayObject[children.size()])) {
			if (child.parent == this) child.setStage(value);
		}
	}
}
