package yo.lib.town.house;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.util.Timer;

/**
 * Slides a door leaf open along the wall and back. The leaf slides by most of its width: to the
 * right for pivot axis 0, to the left for pivot axis 1. While playing the leaf moves in steps of a
 * frame timer; otherwise it jumps to where it goes.
 */
public class SlidingDoor {
	private static final long FRAME_MS = 33;
	/**
	 * Part of the door opened or closed in one second.
	 */
	private static final float SPEED = 2.5f;
	private static final float SLIDE = 0.9f;

	private DisplayObject myDob;
	private float myClosedX;
	private float myWidth;
	private int myPivotAxis = 0;
	/**
	 * 0 closed to 1 open.
	 */
	private float myPhase = 0;
	private float myTargetPhase = 0;
	private boolean myIsPlay = false;
	private Timer myTimer;

	private EventListener onFrame = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// 2.5 * 33 / 1000 = 0.0825 of the door per tick, so a full move takes about 13 ticks.
			float step = SPEED * FRAME_MS / 1000f;
			// Snaps when within one step, so the phase lands exactly on the target and the timer
			// stops.
			if (Math.abs(myTargetPhase - myPhase) <= step) {
				myPhase = myTargetPhase;
				myTimer.stop();
			} else {
				myPhase += myTargetPhase > myPhase ? step : -step;
			}
			apply();
		}
	};

	public SlidingDoor() {
		myTimer = new Timer(FRAME_MS);
		myTimer.onTick.add(onFrame);
	}

	public void dispose() {
		myTimer.stop();
		myTimer.onTick.remove(onFrame);
		myDob = null;
	}

	public void setPivotAxis(int value) {
		myPivotAxis = value;
	}

	/**
	 * The leaf to drive; a leaf taken over shows at once in the state of the door.
	 */
	public void setDob(DisplayObject dob) {
		if (myDob == dob) return;
		// Puts the previous leaf back in its closed place before taking the new one.
		if (myDob != null) myDob.setX(myClosedX);
		myDob = dob;
		// The new leaf's x at this moment is taken as its closed place.
		myClosedX = dob.getX();
		myWidth = DisplayUtil.hackGetWidth(dob);
		// Skips any running move, so the new leaf shows the target state.
		myPhase = myTargetPhase;
		apply();
	}

	public void open() {
		moveTo(1);
	}

	public void close() {
		moveTo(0);
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		if (!myIsPlay) {
			myTimer.stop();
			// Stopping play jumps to the target, so the leaf is not left halfway.
			myPhase = myTargetPhase;
			apply();
		} else if (myPhase != myTargetPhase) {
			myTimer.start();
		}
	}

	private void moveTo(float phase) {
		myTargetPhase = phase;
		if (myIsPlay) {
			myTimer.start();
		} else {
			myPhase = phase;
			apply();
		}
	}

	private void apply() {
		if (myDob == null) return;
		float sign = myPivotAxis == 1 ? -1 : 1;
		// With a width of 100 and phase 1, the leaf moves 90 to the right, or 90 to the left for
		// pivot axis 1.
		myDob.setX(myClosedX + sign * SLIDE * myWidth * myPhase);
	}
}
