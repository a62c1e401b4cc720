package yo.lib.model.location.geo;

import java.io.Serializable;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * The result of a geo location request: the device's position and the location the server found
 * for it, with the distance between them in km. With no location found the id is null and the
 * distance NaN. Travels in intents.
 */
public class GeoLocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String myLocationId;
	private double myLatitude;
	private double myLongitude;
	private float myDistance;

	public GeoLocationInfo(String locationId, double latitude, double longitude, float distance) {
		myLocationId = locationId;
		myLatitude = latitude;
		myLongitude = longitude;
		myDistance = distance;
	}

	public String getLocationId() {
		return myLocationId;
	}

	public float getDistance() {
		return myDistance;
	}

	public LocationInfo getLocationInfo() {
		return LocationInfoCollection.geti().get(myLocationId);
	}

	@Override
	public String toString() {
		return "locationId=" + myLocationId + ", latitude=" + myLatitude + ", longitude=" + myLongitude + ", distance=" + myDistance;
	}
}
