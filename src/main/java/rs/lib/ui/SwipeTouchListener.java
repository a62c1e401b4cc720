/*
 * Forwards the touch source's motion events to the controller's down, move and up handlers,
 * setting each event's transparency from touchTransparent and ignoring events while the source is
 * hidden.
 */
package rs.lib.ui;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.RsMotionEvent;

class SwipeTouchListener implements EventListener {
	
	final SwipeController controller;
	
	SwipeTouchListener (SwipeController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(Event e) {
		if (!controller.myTouchSource.isVisible()) return;
		RsMotionEvent me = (RsMotionEvent)e;
		me.transparent = controller.touchTransparent;
		if (me.isDown()) {
			controller.onTouchBegan(me);
		}
		else
		if (me.isMove()) {
			controller.onMove(me);
		}		
		else
		if (me.isUp()) {
			controller.onTouchEnd(me);
		}		
	}

}
