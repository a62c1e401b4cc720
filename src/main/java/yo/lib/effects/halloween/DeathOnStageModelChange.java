package yo.lib.effects.halloween;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModelDelta;

/**
 * Relights the death when the stage's light changes.
 */
class DeathOnStageModelChange implements EventListener {
	final Death death;

	DeathOnStageModelChange(Death death) {
		this.death = death;
	}

	@Override
	public void onEvent(Event e) {
		// Assumes each event carries a YoStageModelDelta; any other delta fails the cast.
		YoStageModelDelta delta = (YoStageModelDelta) ((DeltaEvent) e).delta;
		if (delta.all || delta.light) death.updateLight();
	}
}
