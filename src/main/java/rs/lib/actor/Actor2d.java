package rs.lib.actor;

import rs.lib.RsDirection;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * Something that moves about in a side view: a container holding the actor's content, facing a
 * direction (see RsDirection), at a depth z, with speeds along x, y and z for its owner and scripts
 * to use. The content is drawn facing its mc direction, right unless set; facing the other way
 * mirrors the actor (its scaleX turns negative). Subclasses get tick() calls from whatever drives
 * them, and doAdded()/doRemoved() when the actor comes onto a stage and leaves it.
 */
public class Actor2d extends DisplayObjectContainer {
	private static final String EVENT_DISPOSED = "disposed";

	/**
	 * Dispatched with an Actor2dEvent when the actor is disposed.
	 */
	public Signal onDisposed = new Signal();
	public float xSpeed = 0;
	public float ySpeed = 0;
	public float zSpeed = 0;

	protected DisplayObject myContent;
	protected float myZ = 0;
	/**
	 * Both start as right (2), so a new actor is not mirrored.
	 */
	private int myDirection = 2;
	private int myMcDirection = 2;
	private float myScale = 1;

	public Actor2d(DisplayObject content) {
		myContent = content;
		addChild(content);
	}

	/**
	 * The content, when it is a container.
	 */
	public DisplayObjectContainer getContainer() {
		// Throws ClassCastException when the content is not a container.
		return (DisplayObjectContainer) myContent;
	}

	public float getZ() {
		return myZ;
	}

	public void setZ(float value) {
		myZ = value;
	}

	public int getDirection() {
		return myDirection;
	}

	public void setDirection(int value) {
		myDirection = value;
		updateScale();
	}

	/**
	 * -1 facing left, 1 facing right, 0 facing away or toward the viewer.
	 */
	public float getDirectionSign() {
		return RsDirection.getSign(myDirection);
	}

	/**
	 * The direction that the content faces as drawn.
	 */
	public void setMcDirection(int value) {
		myMcDirection = value;
		updateScale();
	}

	public float getScale() {
		return myScale;
	}

	/**
	 * Scales the actor alike on both axes.
	 */
	public void setScale(float value) {
		myScale = value;
		updateScale();
	}

	/**
	 * Called by whatever drives the actor, with the time since the last call, in ms.
	 */
	public void tick(float dt) {
	}

	protected void doAdded() {
	}

	protected void doRemoved() {
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		// After super, so the actor is already on the stage when doAdded runs.
		doAdded();
	}

	@Override
	protected void doStageRemoved() {
		// Before super, so doRemoved runs while the container's own removal is still to come.
		doRemoved();
		super.doStageRemoved();
	}

	@Override
	protected void doDispose() {
		onDisposed.dispatch(new Actor2dEvent(EVENT_DISPOSED, this));
	}

	/**
	 * Facing away or toward the viewer keeps the last left or right mirroring.
	 */
	private void updateScale() {
		// E.g. direction left with mc right: -1 against 1 gives flip -1, so scaleX = -scale.
		float sign = RsDirection.getSign(myDirection);
		float mcSign = RsDirection.getSign(myMcDirection);
		// Back or front keeps the sign scaleX has now; a zero scaleX, e.g. after setScale(0),
		// resets to unmirrored.
		float flip = Math.signum(getScaleX());
		if (sign != 0 && mcSign != 0) flip = sign == mcSign ? 1 : -1;
		if (flip == 0) flip = 1;
		setScaleX(myScale * flip);
		setScaleY(myScale);
	}
}
