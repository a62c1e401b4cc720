package yo.wallpaper.model;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The model of one wallpaper engine, on its GL thread: the location it shows, whose weather it
 * keeps up to date, and the moment model built on it.
 */
public class WallpaperModel {
	private Location myLocation;
	private MomentModel myMomentModel;

	public WallpaperModel() {
		myLocation = new Location(Host.geti().getModel().getLocationManager(), "Wallpaper");
		myMomentModel = new MomentModel(myLocation, "Wallpaper moment model");
		// Both the current weather and the forecast update themselves, since the picture follows
		// the weather.
		myLocation.weather.current.setAutoUpdate(true);
		myLocation.weather.forecast.setAutoUpdate(true);
	}

	/**
	 * The moment model goes before the location it was built on.
	 */
	public void dispose() {
		myMomentModel.dispose();
		// The fields are nulled, so any use after dispose fails at once instead of reaching
		// disposed objects.
		myMomentModel = null;
		myLocation.dispose();
		myLocation = null;
	}

	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}
}
