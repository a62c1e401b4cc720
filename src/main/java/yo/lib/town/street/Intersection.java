package yo.lib.town.street;

/**
 * Where an avenue crosses a street, given by their indices in StreetLife.streets and
 * StreetLife.avenues. StreetLife.initMap() fills in the roads and the crossing point.
 */
public class Intersection {
	public int streetIndex;
	public int avenueIndex;
	public Street street;
	public Avenue avenue;
	/**
	 * Filled by StreetLife.initMap(); 0 until then.
	 */
	public float x;
	public float z;

	public Intersection(int streetIndex, int avenueIndex) {
		this.streetIndex = streetIndex;
		this.avenueIndex = avenueIndex;
	}
}
