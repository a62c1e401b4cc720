/*
 * Rechecks the owner's leaving countdown when a stage model change covers everything or the
 * weather, since updateLeaving depends on the cafe's weather check.
 */
package yo.lib.town.cafe;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModelDelta;

class StageModelChangeListener implements EventListener {
	final ManCafeScript owner;
	StageModelChangeListener(ManCafeScript script){
		this.owner = script;
	}

	@Override
	public void onEvent(Event event) {
		YoStageModelDelta d = (YoStageModelDelta)((DeltaEvent)event).delta;
		if (d.all || d.weather) {
			owner.updateLeaving();
		}
	}

}
