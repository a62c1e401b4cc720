package yo.lib.town.street;

import java.util.List;

import yo.lib.town.car.CarStreet;

/**
 * A lane of a car street: the direction its traffic drives in (1 left, 2 right, for right-hand
 * traffic), the depths it spans and the places where cars may stop.
 */
public class StreetLane {
	public int direction;
	public float z1;
	public float z2;
	public CarStreet street;
	/**
	 * Places to stop at, or null.
	 */
	public List<StreetLocation> pois;

	/**
	 * A lane at one depth, with z1 and z2 both z.
	 */
	public StreetLane(int direction, float z) {
		this(direction, z, z);
	}

	public StreetLane(int direction, float z1, float z2) {
		this.direction = direction;
		this.z1 = z1;
		this.z2 = z2;
	}

	/**
	 * Depths come in land units; initMap() scales each lane of a car street once, by the vector
	 * scale.
	 */
	void scale(float s) {
		z1 *= s;
		z2 *= s;
	}
}
