/*
 * Tap handler for Death: each tap triggers a wing flap and then a random tap sound.
 */
package yo.lib.effects.halloween;

import rs.lib.display.TapListener;
import rs.lib.pixi.RsMotionEvent;

class DeathOnTap implements TapListener.Handler {

	final Death death;

	DeathOnTap (Death death) {
		this.death = death;
	}

	@Override
	public void handle (RsMotionEvent e) {
		death.wingsFlap();
		death.makeTapSound();
	}
	
}
