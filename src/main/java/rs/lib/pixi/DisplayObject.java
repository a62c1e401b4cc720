package rs.lib.pixi;

import rs.lib.color.CtvUtil;
import rs.lib.event.Signal;

/**
 * A node of the display tree. Its position, scale, rotation and pivot, composed with those of its
 * parents, give its world transform; alpha and visibility compose down the tree in the same way.
 * An interactive node that is hit by a touch gets the motion events on onMotion.
 */
public class DisplayObject {
	public String name;
	/**
	 * Set and cleared by DisplayObjectContainer as the node is added and removed.
	 */
	public DisplayObjectContainer parent;
	/**
	 * The stage this node is shown on, or null while it is not on a stage.
	 */
	public Stage stage;
	/**
	 * Local area that takes touches instead of the node's own bounds.
	 */
	public Rectangle hitArea;
	public Signal onMotion = new Signal();

	protected float myX = 0;
	protected float myY = 0;
	protected float myScaleX = 1;
	protected float myScaleY = 1;
	protected float myRotation = 0;
	protected float myPivotX = 0;
	protected float myPivotY = 0;
	protected float myAlpha = 1;
	protected boolean myIsVisible = true;
	protected boolean myIsInteractive = false;
	/**
	 * 0xffffff is white, which leaves the node untinted.
	 */
	protected int myColor = 0xffffff;
	protected float[] myColorTransform;

	/**
	 * [a, b, tx, c, d, ty]: a point (x, y) maps to (a*x + b*y + tx, c*x + d*y + ty) on the stage.
	 */
	protected float[] myWorldTransform = new float[] {1, 0, 0, 0, 1, 0};
	protected float myWorldAlpha = 1;

	boolean myIsHit = false;
	private boolean myIsDisposed = false;

	public void dispose() {
		// Leaving the parent first means doStageRemoved runs before doDispose, while stage is
		// still set.
		if (parent != null) parent.removeChild(this);
		doDispose();
		// Set after doDispose, so isDisposed() is still false inside it.
		myIsDisposed = true;
	}

	protected void doDispose() {
	}

	public boolean isDisposed() {
		return myIsDisposed;
	}

	public float getX() {
		return myX;
	}

	public void setX(float value) {
		myX = value;
	}

	public float getY() {
		return myY;
	}

	public void setY(float value) {
		myY = value;
	}

	public float getScaleX() {
		return myScaleX;
	}

	public void setScaleX(float value) {
		myScaleX = value;
	}

	public float getScaleY() {
		return myScaleY;
	}

	public void setScaleY(float value) {
		myScaleY = value;
	}

	/**
	 * Radians, clockwise on the screen.
	 */
	public float getRotation() {
		return myRotation;
	}

	public void setRotation(float value) {
		myRotation = value;
	}

	public float getPivotX() {
		return myPivotX;
	}

	public void setPivotX(float value) {
		myPivotX = value;
	}

	public float getPivotY() {
		return myPivotY;
	}

	public void setPivotY(float value) {
		myPivotY = value;
	}

	public float getAlpha() {
		return myAlpha;
	}

	public void setAlpha(float value) {
		myAlpha = value;
	}

	public boolean isVisible() {
		return myIsVisible;
	}

	public void setVisible(boolean value) {
		myIsVisible = value;
	}

	/**
	 * Only interactive nodes receive touches; a node's flag does not affect its children.
	 */
	public boolean isInteractive() {
		return myIsInteractive;
	}

	public void setInteractive(boolean value) {
		myIsInteractive = value;
	}

	/**
	 * Whether the touch of the motion event being dispatched to this node is over it.
	 */
	public boolean isHit() {
		return myIsHit;
	}

	public int getColor() {
		return myColor;
	}

	public void setColor(int value) {
		myColor = value;
	}

	/**
	 * Tints the node with the color as a light falling on it.
	 */
	public void setColorLight(int color) {
		CtvUtil.colorLightTransform(requestColorTransform(), color);
		applyColorTransform();
	}

	/**
	 * The node's own color transform vector, created on first request, to be filled in place and
	 * then applied.
	 */
	public float[] requestColorTransform() {
		// Created once and reused; it is filled in place.
		if (myColorTransform == null) myColorTransform = CtvUtil.createVector();
		return myColorTransform;
	}

	public void applyColorTransform() {
		setColorTransform(myColorTransform);
	}

	/**
	 * Copies the vector; null removes the color transform.
	 */
	public void setColorTransform(float[] v) {
		if (v == null) {
			myColorTransform = null;
			return;
		}
		if (myColorTransform == null) myColorTransform = new float[v.length];
		// The array's length is set by the first vector, so later vectors must be no longer.
		// Passing the node's own vector copies nothing.
		if (v != myColorTransform) System.arraycopy(v, 0, myColorTransform, 0, v.length);
	}

	/**
	 * Brings the world transform of this node and its parents up to date and returns it.
	 */
	public float[] getWorldTransform() {
		// Recomputes every node up to the root, so the cost grows with the depth.
		if (parent != null) parent.getWorldTransform();
		updateWorldTransform();
		return myWorldTransform;
	}

	/**
	 * Composes the parent's world transform, which must be current, with this node's local one.
	 */
	protected void updateWorldTransform() {
		float sin = (float) Math.sin(myRotation);
		float cos = (float) Math.cos(myRotation);
		// Rotation times scale; with rotation 0 this gives a = scaleX, d = scaleY and b = c = 0.
		float a = cos * myScaleX;
		float b = -sin * myScaleY;
		float c = sin * myScaleX;
		float d = cos * myScaleY;
		// The pivot is the local point that lands on (x, y).
		float tx = myX - a * myPivotX - b * myPivotY;
		float ty = myY - c * myPivotX - d * myPivotY;

		float[] w = myWorldTransform;
		if (parent == null) {
			w[0] = a; w[1] = b; w[2] = tx;
			w[3] = c; w[4] = d; w[5] = ty;
			myWorldAlpha = myAlpha;
			return;
		}
		// The parent's stored transform is read as it is, so it must be current first:
		// getWorldTransform and updateTransform both take the parents first.
		float[] p = parent.myWorldTransform;
		// Parent times local: the local transform is applied first.
		w[0] = p[0] * a + p[1] * c;
		w[1] = p[0] * b + p[1] * d;
		w[2] = p[0] * tx + p[1] * ty + p[2];
		w[3] = p[3] * a + p[4] * c;
		w[4] = p[3] * b + p[4] * d;
		w[5] = p[3] * tx + p[4] * ty + p[5];
		myWorldAlpha = myAlpha * parent.myWorldAlpha;
	}

	/**
	 * Per frame, parents first; the world transforms are then current for the whole tree.
	 */
	void updateTransform() {
		updateWorldTransform();
	}

	/**
	 * Whether the stage point is over this node: over its hitArea when it has one, otherwise over
	 * its own bounds.
	 */
	public boolean hitTest(float x, float y) {
		float[] m = getWorldTransform();
		// Determinant of the 2x2 part, which the inverse divides by.
		float det = m[0] * m[4] - m[1] * m[3];
		// Scaled to nothing, the node covers no point.
		if (det == 0) return false;
		float dx = x - m[2];
		float dy = y - m[5];
		// The inverse of the 2x2 part applied to the point less the translation gives the local
		// point.
		float localX = (m[4] * dx - m[1] * dy) / det;
		float localY = (m[0] * dy - m[3] * dx) / det;
		if (hitArea != null) {
			// The left and top edges are inside, the right and bottom ones outside.
			return localX >= hitArea.x && localX < hitArea.x + hitArea.width
				&& localY >= hitArea.y && localY < hitArea.y + hitArea.height;
		}
		return hitTestBounds(localX, localY);
	}

	/**
	 * A bare node has no bounds of its own.
	 */
	protected boolean hitTestBounds(float localX, float localY) {
		return false;
	}

	/**
	 * Called once the node is on a stage, with stage set.
	 */
	protected void doStageAdded() {
	}

	/**
	 * Called before the node leaves its stage, while stage is still set.
	 */
	protected void doStageRemoved() {
	}

	/**
	 * Key event sent to the focused node.
	 */
	protected void doKeyEvent(RsKeyEvent e) {
	}

	/**
	 * A select key released on the focused node.
	 */
	protected void doKeyAction(RsKeyEvent e) {
	}

	void setStage(Stage value) {
		// Setting the same stage again does nothing, so doStageAdded never runs twice in a row.
		if (stage == value) return;
		// Moving straight to another stage gives doStageRemoved on the old one and then
		// doStageAdded on the new one.
		if (stage != null) doStageRemoved();
		stage = value;
		if (stage != null) doStageAdded();
	}
}
