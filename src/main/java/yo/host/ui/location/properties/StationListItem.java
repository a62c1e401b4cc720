/*
 * Mutable row model for the station list: id, display title, optional summary and station JSON.
 */
package yo.host.ui.location.properties;

import org.json.JSONObject;

class StationListItem {
	public StationListItem(String id, String title){
		this.id = id;
		this.title = title;
	}
	public String id;
	public String summary;
	public JSONObject json;
	public String title;
}
