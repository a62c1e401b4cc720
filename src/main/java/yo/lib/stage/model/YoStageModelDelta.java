package yo.lib.stage.model;

import yo.lib.model.location.moment.MomentModel;

/**
 * What changed in a YoStageModel; onChange carries it in a DeltaEvent.
 */
public class YoStageModelDelta {
	/**
	 * Everything is to be read again.
	 */
	public boolean all = false;
	/**
	 * The light changed: the sun moved or the clouds changed.
	 */
	public boolean light = false;
	/**
	 * The air changed: its colour or how far one sees.
	 */
	public boolean air = false;
	/**
	 * Set together with air whenever the moment model's world or weather changed.
	 */
	public boolean weather = false;
	/**
	 * The day or the season changed.
	 */
	public boolean day = false;
	/**
	 * The moment model's change behind this one, or null.
	 */
	public MomentModel.Delta momentModelDelta;
}
