package yo.host.model.options;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;
import rs.lib.thread.DeferredAction;

/**
 * The user's options: one JSON tree kept in a file of the app's own storage, read and written
 * through the static Options* accessors. A change is followed by invalidate(), which saves the
 * tree and dispatches onChange once, soon after, on the invalidating thread; apply() does it at
 * once. Made by the HostModel.
 */
public class Options {
	private static final String FILE_NAME = "options.json";

	private static Options ourInstance;

	public static Options geti() {
		return ourInstance;
	}

	/**
	 * Loads the options of this context's storage; a missing or unreadable file gives empty
	 * options, so every accessor returns its default.
	 */
	public static void initialize(Context context) {
		ourInstance = new Options(context);
	}

	public Signal onChange = new Signal();

	private File myFile;
	private JSONObject myJson;

	private DeferredAction myApplyAction = new DeferredAction(new Runnable() {
		@Override
		public void run() {
			save();
			onChange.dispatch(new Event("change"));
		}
	}, "Options.apply");

	private Options(Context context) {
		myFile = new File(context.getFilesDir(), FILE_NAME);
		if (myFile.exists()) myJson = JsonUtil.load(myFile);
		if (myJson == null) myJson = new JSONObject();
	}

	public JSONObject getJson() {
		return myJson;
	}

	public void invalidate() {
		myApplyAction.invalidate();
	}

	/**
	 * Saves and tells the listeners now, if anything was invalidated.
	 */
	public void apply() {
		myApplyAction.apply();
	}

	private synchronized void save() {
		try {
			JsonUtil.save(myFile, myJson);
		} catch (IOException e) {
			D.severe("Options, can't save " + myFile, e);
		}
	}

	@Override
	public synchronized String toString() {
		return JsonUtil.format(myJson);
	}
}
