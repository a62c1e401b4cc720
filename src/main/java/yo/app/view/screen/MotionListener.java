package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.RsMotionEvent;

/**
 * Touches on the location button: press, drag and release go to the controller.
 */
class MotionListener implements EventListener {
	final HeaderLocationButtonController controller;

	MotionListener(HeaderLocationButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(Event event) {
		// Only motion events are expected here; a motion that is not down, move or up is ignored.
		RsMotionEvent e = (RsMotionEvent) event;
		if (e.isDown()) {
			controller.onTouchBegan(e);
		} else if (e.isMove()) {
			controller.onTouchMove(e);
		} else if (e.isUp()) {
			controller.onTouchEnd(e);
		}
	}
}
