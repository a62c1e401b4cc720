package yo.lib.town.car;

import rs.lib.actor.Actor2dScript;

/**
 * A script that drives one car.
 */
public class CarScript extends Actor2dScript {
	protected Car myCar;

	public CarScript(Car car) {
		super(car);
		// Kept typed as Car so that subclasses need no cast.
		myCar = car;
	}
}
