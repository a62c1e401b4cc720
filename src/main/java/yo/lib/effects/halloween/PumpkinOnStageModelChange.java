package yo.lib.effects.halloween;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.model.YoStageModelDelta;

/**
 * Relights the pumpkin when the stage's light changes; in the dark it glows.
 */
class PumpkinOnStageModelChange implements EventListener {
	final Pumpkin pumpkin;

	PumpkinOnStageModelChange(Pumpkin pumpkin) {
		this.pumpkin = pumpkin;
	}

	@Override
	public void onEvent(Event e) {
		// Only full or light changes relight; the cast assumes a stage-model delta.
		YoStageModelDelta delta = (YoStageModelDelta) ((DeltaEvent) e).delta;
		if (delta.all || delta.light) pumpkin.updateLight();
	}
}
