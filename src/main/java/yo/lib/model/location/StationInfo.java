package yo.lib.model.location;

/**
 * The weather station chosen for a location. A personal station's id carries the "pws:" prefix,
 * an airport's is its METAR code.
 */
public class StationInfo {
	private String myId;

	public StationInfo(String id) {
		myId = id;
	}

	public String getId() {
		return myId;
	}
}
