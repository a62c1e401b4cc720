package yo.lib.town.car;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModelDelta;

/**
 * Relights a car when the light of the stage changes.
 */
class StageModelChangeListener implements EventListener {
	final Car car;

	StageModelChangeListener(Car car) {
		this.car = car;
	}

	@Override
	public void onEvent(Event event) {
		YoStageModelDelta delta = (YoStageModelDelta) ((DeltaEvent) event).delta;
		// Only a light change, or a change of everything, relights the car; other changes are
		// ignored.
		if (delta.all || delta.light) car.updateLight();
	}
}
