package yo.host;

import rs.lib.task.CompositeTask;
import rs.lib.util.RsUtil;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;

/**
 * The host's part of the start, which every view waits for: the infos of the locations a view
 * shows first, home and the selected one, must be known. Those missing from
 * LocationInfoCollection are loaded from the location server; with all of them known the task
 * finishes as it starts.
 */
public class HostPreloadTask extends CompositeTask {
	private LocationManager myLocationManager;

	public HostPreloadTask(LocationManager locationManager) {
		myLocationManager = locationManager;
		myName = "HostPreloadTask";
	}

	@Override
	protected void doInit() {
		// Both ids are resolved first. A selected home then equals homeId, and home's info is
		// requested once.
		String homeId = myLocationManager.resolveId(Location.ID_HOME);
		String selectedId = myLocationManager.resolveId(myLocationManager.getSelectedId());
		requestInfo(homeId);
		if (!RsUtil.equal(selectedId, homeId)) requestInfo(selectedId);
	}

	private void requestInfo(String id) {
		// A null id and a known info add no child, so nothing is reloaded.
		if (id == null || LocationInfoCollection.geti().get(id) != null) return;
		add(new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(id)));
	}
}
