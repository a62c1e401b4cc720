package yo.app.model;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The model of one App, on the GL thread: the location the app shows, with its weather, and the
 * moment model built on it. GlSurfaceCreatedListener makes it once the GL surface exists.
 */
public class AppModel {
	private Location myLocation;
	private MomentModel myMomentModel;

	public AppModel() {
		myLocation = new Location(Host.geti().getModel().getLocationManager(), "App");
		// Built from myLocation, so it has to be made after the location.
		myMomentModel = new MomentModel(myLocation, "App moment model");
	}

	/**
	 * The moment model goes before the location it was built on.
	 */
	public void dispose() {
		myMomentModel.dispose();
		myMomentModel = null;
		myLocation.dispose();
		myLocation = null;
	}

	/**
	 * While on, the current weather and the forecast of the location reload as they age; off
	 * while the app is stopped.
	 */
	public void setWeatherAutoUpdate(boolean value) {
		myLocation.weather.current.setAutoUpdate(value);
		myLocation.weather.forecast.setAutoUpdate(value);
	}

	/**
	 * Null after dispose(), as is the moment model.
	 */
	public Location getLocation() {
		return myLocation;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}
}
