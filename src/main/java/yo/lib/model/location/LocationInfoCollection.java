package yo.lib.model.location;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.json.JsonUtil;

/**
 * Every LocationInfo the app knows, by location id, kept in a file of the app's own storage. A
 * location comes in from the location server's reply (readServerInfoFromJson), e.g. through a
 * ServerLocationInfoLoadTask. Used from the main and the GL thread.
 */
public class LocationInfoCollection {
	private static final String FILE_NAME = "locationInfos.json";

	private static LocationInfoCollection ourInstance;

	/**
	 * Synchronized, so the main and GL threads share one instance, loaded once.
	 */
	public static synchronized LocationInfoCollection geti() {
		if (ourInstance == null) {
			ourInstance = new LocationInfoCollection();
			// Loaded inside the lock, so no caller sees the collection before the file is read.
			ourInstance.load();
		}
		return ourInstance;
	}

	private HashMap<String, LocationInfo> myInfos = new HashMap<String, LocationInfo>();

	/**
	 * Null for an id that is not known yet.
	 */
	public synchronized LocationInfo get(String id) {
		return myInfos.get(id);
	}

	/**
	 * Adds or updates the location described by a server "l" node, and saves.
	 */
	public synchronized LocationInfo readServerInfoFromJson(JSONObject json) throws JSONException {
		// Normalized, so ids with "gn:" or blanks map to the same info.
		String id = LocationUtil.normalizeId(json.getString("id"));
		LocationInfo info = myInfos.get(id);
		if (info == null) {
			info = new LocationInfo(id);
			myInfos.put(id, info);
		}
		// A known id keeps its info object; holders of it see the new server data. No onChange is
		// dispatched here.
		info.setServerInfo(new ServerLocationInfo(json));
		// Every server reply writes the whole file at once.
		save();
		return info;
	}

	/**
	 * The file is looked up on each save, in the files folder of the current context.
	 */
	synchronized void save() {
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (LocationInfo info : myInfos.values()) {
				array.put(info.writeJson());
			}
			json.put("infos", array);
			JsonUtil.save(getFile(), json);
		} catch (JSONException e) {
			D.severe(e);
		} catch (IOException e) {
			D.severe(e);
		}
	}

	private void load() {
		File file = getFile();
		if (!file.exists()) return;
		JSONObject json = JsonUtil.load(file);
		JSONArray array = JsonUtil.getArray(json, "infos");
		if (array == null) return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject node = array.optJSONObject(i);
			// Ids from the file are used as stored, not normalized.
			LocationInfo info = new LocationInfo(JsonUtil.getAttribute(node, "id"));
			info.readJson(node);
			myInfos.put(info.getId(), info);
		}
	}

	private File getFile() {
		return new File(RsSystemContext.geti().getContext().getFilesDir(), FILE_NAME);
	}
}
