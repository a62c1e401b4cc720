package yo.lib.landscape.seaside.village;

/**
 * How a seaside village house lives: when its people go to sleep and wake (local hours), whether
 * it wears a New Year garland, and its type ("tower" is lit on weekends only).
 */
public class HouseInfo {
	public String type;
	/**
	 * Sleep and wake may straddle midnight, as 23 to 7, so sleep can be less than wake.
	 */
	public float sleep;
	public float wake;
	public boolean garland = false;

	public HouseInfo(String type, float sleep, float wake, boolean garland) {
		this.type = type;
		this.sleep = sleep;
		this.wake = wake;
		this.garland = garland;
	}
}
