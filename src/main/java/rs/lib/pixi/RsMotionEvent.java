package rs.lib.pixi;

import android.view.MotionEvent;

import rs.lib.event.Event;

/**
 * A touch on the stage, wrapping Android's MotionEvent; x and y are stage coordinates. A node that
 * gets it leaves transparent false to keep it from the nodes underneath.
 */
public class RsMotionEvent extends Event {
	/**
	 * The same values as MotionEvent's, so they compare directly with getActionId().
	 */
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	/**
	 * The stage resets it to false before each target gets the event; a handler sets it true to
	 * let the event go on to the nodes underneath.
	 */
	public boolean transparent = false;
	private MotionEvent myMotionEvent;
	/**
	 * Passed in by the caller, not read from the MotionEvent.
	 */
	private long myTime;

	public RsMotionEvent(MotionEvent motionEvent, long time) {
		super("motion");
		myMotionEvent = motionEvent;
		myTime = time;
	}

	public MotionEvent getMotionEvent() {
		return myMotionEvent;
	}

	/**
	 * System time of the touch, in ms.
	 */
	public long getTime() {
		return myTime;
	}

	/**
	 * The action with its pointer index bits, as MotionEvent.getAction().
	 */
	public int getAction() {
		return myMotionEvent.getAction();
	}

	/**
	 * The action without the pointer index bits.
	 */
	public int getActionId() {
		return myMotionEvent.getActionMasked();
	}

	public boolean isDown() {
		return getActionId() == ACTION_DOWN;
	}

	public boolean isMove() {
		return getActionId() == ACTION_MOVE;
	}

	public boolean isUp() {
		return getActionId() == ACTION_UP;
	}

	/**
	 * Position of the first pointer, as MotionEvent.getX() gives it.
	 */
	public float getX() {
		return myMotionEvent.getX();
	}

	public float getY() {
		return myMotionEvent.getY();
	}
}
