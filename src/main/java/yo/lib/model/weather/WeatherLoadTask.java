package yo.lib.model.weather;

import org.json.JSONObject;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.task.Task;

import yo.lib.model.server.YoServer;

/**
 * Loads one weather request from the app's server into the WeatherManager's cache. Without
 * force, a cached answer that is still fresh finishes the task at once. A failed load is written
 * to the cache too (see RequestNodeAccess) and finishes the task with the error. Main thread.
 */
public class WeatherLoadTask extends Task {
	private WeatherRequest myRequest;
	private boolean myIsForce = false;
	private JsonLoadTask myJsonTask;

	private EventListener onJsonLoadFinish = new EventListener() {
		public void onEvent(Event event) {
			// One-shot: removed first so that this json task can't run it twice.
			myJsonTask.onFinishSignal.remove(this);
			// A cancelled load leaves the cache and the running list as doCancel left them.
			if (myJsonTask.isCancelled()) return;
			Exception error = myJsonTask.getError();
			JSONObject answer = myJsonTask.getJson();
			// A reply that loaded can still carry a server error, which is handled like a failed
			// load.
			if (error == null) error = YoServer.findServerSideError(answer);
			// Taken off the running list first, so that listeners of this finish don't join it.
			WeatherManager.geti().removeLoadTask(WeatherLoadTask.this);
			// The node is written and CHANGE is sent before the task finishes, so finish listeners
			// see the new node.
			WeatherManager.geti().onLoadFinish(myRequest, answer, error);
			if (error != null) errorFinish(error);
			else done();
		}
	};

	public WeatherLoadTask(WeatherRequest request) {
		myRequest = request;
		myName = "WeatherLoadTask, " + request;
	}

	public WeatherRequest getRequest() {
		return myRequest;
	}

	public void setForce(boolean b) {
		myIsForce = b;
	}

	@Override
	protected void doStart() {
		WeatherManager manager = WeatherManager.geti();
		// A fresh cached answer finishes at once, without joining the running list or starting a
		// load.
		if (!myIsForce && RequestNodeAccess.isFresh(manager.getRequestNode(myRequest.locationId, myRequest.requestId, false), myRequest)) {
			done();
			return;
		}
		manager.addLoadTask(this);
		myJsonTask = new JsonLoadTask(myRequest.getUrl());
		myJsonTask.onFinishSignal.add(onJsonLoadFinish);
		myJsonTask.start();
	}

	@Override
	protected void doCancel() {
		WeatherManager.geti().removeLoadTask(this);
		myJsonTask.cancel();
	}
}
