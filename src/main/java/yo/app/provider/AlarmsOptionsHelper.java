package yo.app.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;

import yo.host.model.options.Options;

/**
 * The storage behind YoAppContentProvider: alarms and alarm instances are rows in the "alarms"
 * node of the Options, one JSON object per row keyed by the provider's column names, and are
 * answered as cursors with the provider's columns. Each table counts its own ids.
 */
public class AlarmsOptionsHelper {
	/**
	 * These names are also the JSON keys of the tables and part of the id counter keys, such as
	 * "last_alarm_id"; a new name would lose the stored rows.
	 */
	private static final String ALARMS = "alarm";
	private static final String INSTANCES = "instance";

	public static Cursor getAlarms() {
		return query(ALARMS, YoAppContentProvider.ALARM_COLUMNS, null);
	}

	public static Cursor getAlarm(long id) {
		return query(ALARMS, YoAppContentProvider.ALARM_COLUMNS, "_id=" + id);
	}

	public static Cursor getAlarmInstances(String selection) {
		return query(INSTANCES, YoAppContentProvider.ALARM_INSTANCE_COLUMNS, selection);
	}

	public static Cursor getAlarmInstance(long id) {
		return query(INSTANCES, YoAppContentProvider.ALARM_INSTANCE_COLUMNS, "_id=" + id);
	}

	public static long insertAlarm(ContentValues values) {
		return insert(ALARMS, values);
	}

	public static long insertAlarmInstance(ContentValues values) {
		return insert(INSTANCES, values);
	}

	public static int updateAlarm(long id, ContentValues values) {
		return update(ALARMS, id, values);
	}

	public static int updateAlarmInstance(long id, ContentValues values) {
		return update(INSTANCES, id, values);
	}

	public static int deleteAlarm(long id) {
		return delete(ALARMS, id);
	}

	public static int deleteAlarmInstance(long id) {
		return delete(INSTANCES, id);
	}

	/**
	 * The selection is read as "column=value" terms (QueryHelper), which a row must all match; a
	 * null selection matches every row.
	 */
	private static Cursor query(String table, String[] columns, String selection) {
		String terms = selection == null ? "" : selection;
		List<String> names = QueryHelper.parseColumnNames(terms, "=");
		List<String> values = QueryHelper.parseValues(terms, "=");
		MatrixCursor cursor = new MatrixCursor(columns);
		JSONArray rows = getRows(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (matches(row, names, values)) {
				Object[] cells = new Object[columns.length];
				for (int j = 0; j < columns.length; j++) {
					// A column the row lacks gives null, so the cursor answers null for it.
					cells[j] = row.opt(columns[j]);
				}
				cursor.addRow(cells);
			}
		}
		return cursor;
	}

	private static boolean matches(JSONObject row, List<String> names, List<String> values) {
		// Names and values pair up by index, one term each.
		for (int i = 0; i < names.size(); i++) {
			// Compared as text through String.valueOf: a stored _id of 3 matches "3", and a
			// missing cell matches only "null".
			if (!values.get(i).equals(String.valueOf(row.opt(names.get(i))))) return false;
		}
		return true;
	}

	private static long insert(String table, ContentValues values) {
		JSONObject node = getNode();
		String counter = "last_" + table + "_id";
		// The counter only grows: with rows 1 to 3 and row 3 deleted, the next insert still gets
		// 4, so an id is never handed out twice.
		int id = JsonUtil.getInt(node, counter, 0) + 1;
		JsonUtil.setAttribute(node, counter, id);
		JSONObject row = new JSONObject();
		put(row, "_id", id);
		copy(values, row);
		getRows(table).put(row);
		// Every write tells the Options that their JSON changed; reads don't.
		Options.geti().invalidate();
		return id;
	}

	private static int update(String table, long id, ContentValues values) {
		JSONArray rows = getRows(table);
		int index = indexOf(rows, id);
		// No row with this id: 0 rows touched, and the Options stay unchanged.
		if (index == -1) return 0;
		copy(values, rows.optJSONObject(index));
		Options.geti().invalidate();
		return 1;
	}

	private static int delete(String table, long id) {
		JSONArray rows = getRows(table);
		int index = indexOf(rows, id);
		if (index == -1) return 0;
		// Later rows move up one index, but their ids stay the same.
		rows.remove(index);
		Options.geti().invalidate();
		return 1;
	}

	private static int indexOf(JSONArray rows, long id) {
		for (int i = 0; i < rows.length(); i++) {
			// A row without _id reads as 0, which no inserted row has, since ids start at 1.
			if (rows.optJSONObject(i).optLong("_id") == id) return i;
		}
		return -1;
	}

	/**
	 * A null value removes the cell, which the cursor then answers as null.
	 */
	private static void copy(ContentValues values, JSONObject row) {
		for (String key : values.keySet()) {
			put(row, key, values.get(key));
		}
	}

	private static JSONObject getNode() {
		return JsonUtil.getJson(Options.geti().getJson(), "alarms", true);
	}

	private static JSONArray getRows(String table) {
		JSONObject node = getNode();
		JSONArray rows = node.optJSONArray(table);
		// A missing table is created on first use, even by a read, and then stays in the Options.
		if (rows == null) {
			rows = new JSONArray();
			put(node, table, rows);
		}
		return rows;
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			// org.json refuses only NaN and infinite numbers, which no column holds.
			throw new RuntimeException(e);
		}
	}
}
