package yo.host.controller;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.util.RsUtil;

import yo.host.Host;
import yo.host.model.HostModel;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeLoadTask;

/**
 * Switches a stage to another location: loads the location's info if it is not known, then its
 * landscape (the one set by setLandscapeId(), or the location's own) unless the stage shows it
 * already; when all is done the stage's location takes the id and the landscape is selected.
 */
public class SelectLocationTask extends CompositeTask {
	private YoStage myYoStage;
	private String myAbstractId;
	private String myLandscapeId;
	private LandscapeLoadTask myLandscapeLoadTask;

	/**
	 * Heard before this composite hears the info task finish, so the landscape task is added
	 * before the composite checks whether all is done.
	 */
	private EventListener onInfoLoadFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// A failed info load adds no landscape task.
			if (((TaskEvent) event).getTask().isSuccess()) loadLandscape();
		}
	};

	/**
	 * The id may be Location.ID_HOME, which the location manager resolves.
	 */
	public SelectLocationTask(YoStage stage, String locationId) {
		myYoStage = stage;
		myAbstractId = locationId;
		myName = "SelectLocationTask, locationId=" + locationId;
	}

	/**
	 * The id as given, possibly Location.ID_HOME.
	 */
	public String getAbstractId() {
		return myAbstractId;
	}

	/**
	 * The landscape to show instead of the location's own; null for the location's own.
	 */
	public void setLandscapeId(String value) {
		myLandscapeId = value;
	}

	@Override
	protected void doInit() {
		// The id is resolved only to find the info. The stage's location later gets myAbstractId
		// as given, so home stays Location.ID_HOME.
		String resolvedId = Host.geti().getModel().getLocationManager().resolveId(myAbstractId);
		if (LocationInfoCollection.geti().get(resolvedId) != null) {
			loadLandscape();
			return;
		}
		Task infoTask = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(resolvedId));
		infoTask.onFinishSignal.add(onInfoLoadFinish);
		add(infoTask, true);
	}

	@Override
	protected void doFinish(TaskEvent event) {
		// The stage changes only if the task succeeded, so a failed or cancelled switch leaves the
		// old location.
		if (!isSuccess()) return;
		myYoStage.getStageModel().momentModel.location.setLocationId(myAbstractId);
		// myLandscapeLoadTask stays null when the stage already shows the landscape; then only the
		// location changes.
		if (myLandscapeLoadTask != null) myYoStage.selectLandscape(myLandscapeLoadTask.landscape);
	}

	private void loadLandscape() {
		HostModel model = Host.geti().getModel();
		String landscapeId = myLandscapeId != null ? myLandscapeId : model.getResolvedLandscapeStringForLocationId(myAbstractId);
		Landscape landscape = myYoStage.getLandscape();
		// A landscape already on the stage, matched by id, is not loaded again.
		if (landscape != null && RsUtil.equal(landscape.info.getId(), landscapeId)) return;
		myLandscapeLoadTask = Host.geti().createLandscapeLoadTask(myYoStage, landscapeId);
		add(myLandscapeLoadTask, true);
	}
}
