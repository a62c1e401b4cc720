package yo.lib.model.location;

/**
 * What changed in a LocationManager or a Location; their onChange sends it in a DeltaEvent.
 */
public class LocationDelta {
	/**
	 * The location that home stands for changed.
	 */
	public boolean home = false;
}
