/*
 * Tapping a car honks; a running car gets a stop request with a random pause, while an idle or
 * stopped car starts.
 */
package yo.lib.town.car;

import rs.lib.display.TapListener.Handler;
import rs.lib.pixi.RsMotionEvent;

class CarTapHandler implements Handler {
	final Car car;

	CarTapHandler(Car car) {
		this.car = car;
	}

	@Override
	public void handle(RsMotionEvent event) {
		car.doTouchSound();
		if (car.myState == Car.RUN) {
			car.myIsStopRequested = true;
			car.myRequestedStopDelayMs = Car.MANUAL_STOP_RANGE.randomise();
		}
		if (car.myState == Car.STOPPED || car.myState == Car.IDLE) car.start();
	}
}
