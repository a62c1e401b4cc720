package yo.lib.model.location;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.task.TaskEvent;

import yo.lib.model.server.YoServer;

/**
 * Loads a location's info from the location server and adds it to LocationInfoCollection; the
 * result is in locationInfo. An error that the server reports fails the task like a network
 * error, and a retry loads again.
 */
public class ServerLocationInfoLoadTask extends JsonLoadTask {
	public LocationInfo locationInfo;

	public ServerLocationInfoLoadTask(ServerLocationInfoRequest request) {
		super(request.getUrl());
	}

	@Override
	protected void doFinish(TaskEvent event) {
		// A failed load keeps the error it already has.
		if (!isSuccess()) return;
		JSONObject json = getJson();
		// A reply can load fine yet carry a server error; setting myError fails the task.
		myError = YoServer.findServerSideError(json);
		if (myError != null) return;
		try {
			locationInfo = LocationInfoCollection.geti().readServerInfoFromJson(JsonUtil.getJson(json, "l"));
		} catch (JSONException e) {
			// A malformed "l" node fails the task the same way.
			myError = e;
		}
	}
}
