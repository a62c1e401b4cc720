/*
 * Turns a container's motion events into tap callbacks. A down records the start point, a move
 * marks a drag once either axis passes the device drag threshold, and an up with no drag calls the
 * handler. One listener serves one container at a time, and remove throws unless add was called
 * first.
 */
package rs.lib.display;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;

public class TapListener {
	public static interface Handler {
		void handle(RsMotionEvent motion);
	}
	
	private DisplayObjectContainer myDob;
	private Handler myHandler;
	private Point myDragStartPoint;
	private boolean myIsDragged;
	
	// Usually we don't want to pass motion event to objects underneath in visual hierarchy
	public boolean stopImmediatePropagation = true;

	public void add(DisplayObjectContainer dob, Handler handler) {
		myDob = dob;
		myDob.onMotion.add(handleMotionSignal);
		myHandler = handler;
	}
	
	public void remove() {
		if(myDob == null) throw new RuntimeException("TapListener is not added yet");
		myDob.onMotion.remove(handleMotionSignal);
		myHandler = null;
		myDob = null;
	}
	
	private EventListener handleMotionSignal = new EventListener() {
		@Override
		public void onEvent(Event e) {
			onMotion((RsMotionEvent)e);
		}
		
	};
	
	final void onMotion(RsMotionEvent motion) {
		// Events pass through to objects underneath by default. Only a recognised tap with
		// stopImmediatePropagation set clears this.
		motion.transparent = true;
		switch(motion.getAction()) {
			case 0: // down
				myDragStartPoint = new Point(motion.getX(), motion.getY());
				myIsDragged = false;
				break;
			case 1: // up
				// Cleared on up, so a move that arrives before the next down is logged and
				// ignored.
				myDragStartPoint = null;
				if(!myIsDragged) {
					if(stopImmediatePropagation) {
						motion.transparent = false;
					}
					this.dispatch(motion);
				}
				break;
			case 2: // move
				if (myDragStartPoint == null) {
					D.severeStackTrace("ACTION_MOVE, myDragStartPoint is null");
					return;
				}
				int dragThreshold = DeviceProfile.dragThreshold;
				// Example: with a threshold of 10, a move of 12 pixels in x marks a drag. The flag
				// stays set until the next down, so the up that follows does not dispatch.
				boolean dragged = Math.abs(myDragStartPoint.x - motion.getX()) > dragThreshold ||
					Math.abs(myDragStartPoint.y - motion.getY()) > dragThreshold;
				if(dragged) {
					myIsDragged = true;
				}
				break;
		}
	}
	
	private void dispatch(RsMotionEvent motion) {  
		myHandler.handle(motion);
	}
}
