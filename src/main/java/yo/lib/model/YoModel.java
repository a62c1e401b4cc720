package yo.lib.model;

/**
 * The library's model types that the views share.
 */
public class YoModel {
	/**
	 * Told of a tap on the location name. It also runs as the plain Runnable that a view calls on
	 * the tap, where the tap names no location id.
	 */
	public static abstract class LocationTapListener implements Runnable {
		public void run() {
			// A plain Runnable call carries no location, so the id is null.
			onLocationTap(null);
		}

		public abstract void onLocationTap(String locationId);
	}
}
