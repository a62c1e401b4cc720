package rs.lib.json;

import java.io.InputStream;

import org.json.JSONObject;

import rs.lib.RsSystemContext;
import rs.lib.task.Task;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * Loads a JSON object from a file in the app's assets, e.g. "clip/stage/man/woman.js", on a
 * thread of its own and finishes on the thread that started it (the GL thread of a stage), or
 * else the main thread. A read or parse error finishes the task with that error.
 */
public class JsonDiskLoadTask extends Task {
	private String myPath;
	private JSONObject myJson;

	public JsonDiskLoadTask(String path) {
		myPath = path;
		myName = "JsonDiskLoadTask, path=" + path;
	}

	@Override
	protected void doStart() {
		IThreadController starter = RsThreadManager.getCurrentThreadController();
		// A thread with no controller, such as one not run by a stage, finishes on the main thread
		// instead.
		final IThreadController finisher = starter != null ? starter : RsSystemContext.geti().mainThreadController;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				Exception error = null;
				try {
					InputStream is = RsSystemContext.geti().getAssetManager().open(myPath);
					try {
						json = JsonUtil.load(is);
					} finally {
						// The stream is closed even when parsing throws; an error from close() is
						// caught below like a read error.
						is.close();
					}
				} catch (Exception e) {
					error = e;
				}
				// These final copies can be captured by the Runnable that is queued to the
				// finishing thread.
				final JSONObject loadResult = json;
				final Exception loadError = error;
				finisher.queueEvent(new Runnable() {
					@Override
					public void run() {
						onLoadFinish(loadResult, loadError);
					}
				});
			}
		}).start();
	}

	public JSONObject getJson() {
		return myJson;
	}

	/**
	 * The finishing thread. A task cancelled meanwhile has already finished, so the result is
	 * dropped.
	 */
	private void onLoadFinish(JSONObject json, Exception error) {
		// A cancelled task's result is dropped here, before anything is stored.
		if (!isRunning()) return;
		if (error != null) {
			errorFinish(error);
			return;
		}
		// myJson is set only on success; after an error it keeps its earlier value.
		myJson = json;
		done();
	}
}
