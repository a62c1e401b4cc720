package yo.lib.model.location;

/**
 * What changed in a LocationManager or a Location; their onChange sends it in a DeltaEvent.
 */
public class LocationDelta {
	/**
	 * The location that home stands for changed.
	 */
	public boolean home = false;

	/**
	 * LocationManager: the selected id changed.
	 */
	public boolean selected = false;

	/**
	 * LocationManager: the list of the user's locations changed.
	 */
	public boolean ids = false;

	/**
	 * Location: its id changed.
	 */
	public boolean id = false;
}
