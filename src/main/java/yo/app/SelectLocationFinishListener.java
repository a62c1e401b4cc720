/*
 * Completes a location selection started by atomicSelectLocation, then saves it, invalidates
 * options and flushes deferred GL work.
 */
package yo.app;

import rs.lib.task.Task;
import rs.lib.task.TaskEvent;

import yo.host.Host;
import yo.host.controller.SelectLocationTask;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.lib.model.location.LocationManager;

class SelectLocationFinishListener implements Task.OnFinishListener {
	final App app;

	SelectLocationFinishListener(App app) {
		this.app = app;
	}

	public void onFinish(TaskEvent event) {
		SelectLocationTask task = (SelectLocationTask)event.getTask();
		// Clears the pending reference only if no newer selection has replaced it.
		if (task == app.mySelectLocationTask) {
			app.mySelectLocationTask = null;
		}

		// A cancelled or failed selection leaves the saved selection unchanged.
		if (task.isCancelled() || task.getError() != null) {
			return;
		}

		// The abstract id is saved rather than the resolved one, so an id such as home is stored
		// as chosen instead of as the id it resolves to.
		String locationId = task.getAbstractId();
		HostModel model = Host.geti().getModel();
		LocationManager locationManager = model.getLocationManager();
		locationManager.setSelectedId(locationId);
		locationManager.apply();
		Options.geti().invalidate();
		app.glThreadController.getDeferrer().apply();
	}
}
