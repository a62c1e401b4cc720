package yo.lib.town.car;

import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLane;

/**
 * A street that cars drive on, in one or two lanes.
 */
public class CarStreet extends Street {
	public StreetLane[] lanes;

	public CarStreet(float x1, float x2, float z1, float z2, StreetLane[] lanes) {
		super(x1, x2, z1, z2);
		this.lanes = lanes;
		for (int i = 0; i < lanes.length; i++) {
			// Each lane gets this street as its owner; a lane passed to two streets keeps the last
			// one.
			lanes[i].street = this;
		}
	}
}
