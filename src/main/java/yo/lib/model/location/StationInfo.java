package yo.lib.model.location;

/**
 * The weather station chosen for a location, with the provider that answers for it. A personal
 * station's id carries the "pws:" prefix (provider "wunderground"), an airport's is its METAR code
 * (provider "metar").
 */
public class StationInfo {
	private String myId;
	private String myProviderId;

	public StationInfo(String id, String providerId) {
		myId = id;
		myProviderId = providerId;
	}

	public String getId() {
		return myId;
	}

	public String getProviderId() {
		return myProviderId;
	}
}
