/*
 * Serializable organizer entry that names a location by id, with an optional custom name and a
 * current-location flag; its displayed text comes from the shared location collection.
 */
package yo.host.ui.location.organizer;

import java.io.Serializable;

import rs.lib.D;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

public class LocationOrganizerItem implements Serializable {
	private static final long serialVersionUID = 6594303558730864377L;
	public String locationId;
	
	// use this name - if not null
	public String name = null;
	
	// true if current location
	public boolean current = false;
	
	public LocationOrganizerItem(String _locationId)
	{
		locationId = _locationId;
	}

	@Override
	public String toString()
	{
		// The name field is not read here; the text is the collection's name, which editName keeps
		// in step.
		String name;
		LocationInfo locationInfo = LocationInfoCollection.geti().get(locationId);
		// A missing location is logged and shown as placeholder text instead of failing.
		if (locationInfo == null) {
			D.severe("LocationInfo not found, id=" + locationId);
			name = "no info";
		}
		else name = locationInfo.getName();
		return name;
	}
}
