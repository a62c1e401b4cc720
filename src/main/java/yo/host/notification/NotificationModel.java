package yo.host.notification;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;

/**
 * The weather that the status-bar notification shows: a Location of its own (the controller
 * binds it to home) and a live MomentModel built on it.
 */
public class NotificationModel {
	private Location myLocation;
	private MomentModel myMomentModel;

	public NotificationModel() {
		myLocation = new Location(Host.geti().getModel().getLocationManager(), "Notification");
		myMomentModel = new MomentModel(myLocation, "notification model");
	}

	/**
	 * The MomentModel goes before the Location it was built on.
	 */
	public void dispose() {
		myMomentModel.dispose();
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
