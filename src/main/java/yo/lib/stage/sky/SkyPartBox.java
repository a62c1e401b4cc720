package yo.lib.stage.sky;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.StagePartBox;
import yo.lib.stage.sky.model.SkyModel;

/**
 * A box of the Sky (clouds, planes, shooting stars): while its content is visible it hears the
 * sky model's changes in doSkyChange().
 */
public class SkyPartBox extends StagePartBox {
	private EventListener onSkyModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Changes that come while hidden are dropped, so a subclass catches up when shown, as
			// CloudsBox does in doContentVisible().
			if (isContentVisible()) doSkyChange((DeltaEvent) e);
		}
	};

	public SkyPartBox(Sky sky) {
		super(sky.getYoStage());
		// Removed again in dispose(); every box adds its own listener.
		getSkyModel().onChange.add(onSkyModelChange);
	}

	@Override
	public void dispose() {
		getSkyModel().onChange.remove(onSkyModelChange);
		super.dispose();
	}

	public SkyModel getSkyModel() {
		return getModel().getSkyModel();
	}

	/**
	 * The sky model changed; e.delta is a SkyModelDelta.
	 */
	protected void doSkyChange(DeltaEvent e) {
	}
}
