package yo.lib.town.street;

/**
 * A place on a road: its x and depth z (NaN when any will do), the lane for cars, or an anchor
 * (1 the start of the street, 2 its end, 0 none) and the direction an actor faces there.
 */
public class StreetLocation {
	public String id;
	public Road road;
	public StreetLane lane;
	/**
	 * Both stay NaN until set; NaN never equals itself, so test it with Float.isNaN().
	 */
	public float x = Float.NaN;
	public float z = Float.NaN;
	public int anchor = 0;
	public int direction = 0;
	/**
	 * A man here is off the open street, e.g. deep in an avenue between the houses.
	 */
	public boolean bigThreat = false;
}
