package yo.lib.town.car;

import rs.lib.actor.Actor2dEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * A car that waits behind the car ahead follows it when that one drives off, after a moment's
 * reaction. A car stopped for its own reasons (a tap, a stop on its way) is left alone, and so is
 * one whose restart is already timed.
 */
class PreviousCarStartListener implements EventListener {
	/**
	 * The gap to the car ahead, in land units, within which a car counts as queued behind it.
	 */
	private static final float QUEUE_GAP = 120;

	final Car car;

	PreviousCarStartListener(Car car) {
		this.car = car;
	}

	@Override
	public void onEvent(Event event) {
		// Only a stopped car with no restart timed reacts; -1 marks that no restart is timed.
		if (car.myState != Car.STOPPED || car.myStartDelayMs != -1) return;
		Car previousCar = (Car) ((Actor2dEvent) event).actor;
		// The gap runs between the bodies' edges: centres 300 apart with widths 100 and 80 give
		// 210.
		float gap = Math.abs(previousCar.getScreenX() - car.getScreenX())
			- previousCar.getBoundsWidth() / 2 - car.getBoundsWidth() / 2;
		// QUEUE_GAP scales with the landscape's vector scale.
		if (gap > QUEUE_GAP * car.getLandscape().getVectorScale()) return;
		// The reaction takes 300 to under 1000 ms.
		car.myStartDelayMs = (float) (300 + 700 * Math.random());
	}
}
