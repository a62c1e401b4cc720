package yo.lib.stage.sky.model;

import yo.lib.stage.model.YoStageModelDelta;

/**
 * What changed in a SkyModel; SkyModel.onChange carries it in a DeltaEvent.
 */
public class SkyModelDelta {
	/**
	 * The stage model's change behind this one; null when only the sky's own layout changed.
	 */
	public YoStageModelDelta stageDelta;
}
