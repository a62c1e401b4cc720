/*
 * Re-lays out the time-scroll step whenever the stage is resized, so the text, arrow and finger
 * follow the new dimensions.
 */
package yo.app.view.tutorial;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class TimeScrollStepResizeListener implements EventListener {
	final TimeScrollStep owner;

	TimeScrollStepResizeListener(TimeScrollStep timeScrollStep) {
		owner = timeScrollStep;
	}

	@Override
	public void onEvent (Event event) {
		owner.layout();
	}
}
