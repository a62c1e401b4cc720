package rs.lib.json;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rs.lib.RsSystemContext;
import rs.lib.task.Task;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * Loads JSON from a URL with an HTTP GET on a thread of its own and finishes on the thread that
 * started it, e.g. the GL thread for a stage's task, or else the main thread.
 * The reply is an object (getJson()) or an array (getJsonArray()). A network, HTTP or parse error
 * finishes the task with that error; a retry loads again.
 */
public class JsonLoadTask extends Task {
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	private String myUrl;
	private JSONObject myJson;
	private JSONArray myJsonArray;
	private volatile HttpURLConnection myConnection;

	public JsonLoadTask(String url) {
		myUrl = url;
		myName = "JsonLoadTask, url=" + url;
	}

	@Override
	protected void doStart() {
		IThreadController starter = RsThreadManager.getCurrentThreadController();
		final IThreadController threadController = starter != null ? starter : RsSystemContext.geti().mainThreadController;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				Exception error = null;
				try {
					result = load();
				} catch (Exception e) {
					error = e;
				}
				final Object loadResult = result;
				final Exception loadError = error;
				threadController.queueEvent(new Runnable() {
					@Override
					public void run() {
						onLoadFinish(loadResult, loadError);
					}
				});
			}
		}).start();
	}

	/**
	 * Drops the connection, so the loading thread ends with an error that nobody reads.
	 */
	@Override
	protected void doCancel() {
		HttpURLConnection connection = myConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	public JSONObject getJson() {
		return myJson;
	}

	public JSONArray getJsonArray() {
		return myJsonArray;
	}

	private Object load() throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(myUrl).openConnection();
		myConnection = connection;
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ", url=" + myUrl);
			}
			InputStream is = connection.getInputStream();
			String text;
			try {
				text = JsonUtil.readText(is);
			} finally {
				is.close();
			}
			Object value = new JSONTokener(text).nextValue();
			if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
				throw new JSONException("Neither an object nor an array, url=" + myUrl);
			}
			return value;
		} finally {
			connection.disconnect();
			myConnection = null;
		}
	}

	/**
	 * The starting thread. A task cancelled meanwhile has already finished, so the result is dropped.
	 */
	private void onLoadFinish(Object result, Exception error) {
		if (!isRunning()) return;
		if (error != null) {
			errorFinish(error);
			return;
		}
		if (result instanceof JSONArray) {
			myJsonArray = (JSONArray) result;
		} else {
			myJson = (JSONObject) result;
		}
		done();
	}
}
