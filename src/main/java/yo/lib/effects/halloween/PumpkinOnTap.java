/*
 * Tap handler for Pumpkin: toggles the light, re-runs updateLight() so the night layer follows,
 * then plays the switch sound.
 */
package yo.lib.effects.halloween;

import rs.lib.display.TapListener;
import rs.lib.pixi.RsMotionEvent;

class PumpkinOnTap implements TapListener.Handler {

	final Pumpkin pumpkin;

	PumpkinOnTap (Pumpkin pumpkin) {
		this.pumpkin = pumpkin;
	}

	@Override
	public void handle (RsMotionEvent e) {
		pumpkin.myIsLightOn = !pumpkin.myIsLightOn;
		// Must run after the toggle, because updateLight() reads myIsLightOn to decide whether the
		// night layer is visible.
		pumpkin.updateLight();
		pumpkin.makeTapSound(pumpkin.myIsLightOn);
	}
}
