package rs.lib.json;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;

/**
 * Reads and writes JSON nodes by path. A path is a name or several names joined by "/", e.g.
 * "chars/char" for json.chars.char. Readers take a null node or a missing path as "no value" and
 * return the default: null for nodes and attributes, NaN for floats, 0 for ints.
 */
public class JsonUtil {

	/**
	 * Shorthand for a null default, so a missing path reads as null.
	 */
	public static String getAttribute(JSONObject json, String path) {
		return getAttribute(json, path, null);
	}

	/**
	 * The value as text; numbers and booleans are written out, e.g. 12 gives "12".
	 */
	public static String getAttribute(JSONObject json, String path, String defaultValue) {
		// getValue turns a JSON null into null, so an explicit null reads as the default and not
		// as the text "null".
		Object value = getValue(json, path);
		return value == null ? defaultValue : value.toString();
	}

	public static int getInt(JSONObject json, String path) {
		return getInt(json, path, 0);
	}

	/**
	 * Numbers and numeric text are read; anything else gives the default.
	 */
	public static int getInt(JSONObject json, String path, int defaultValue) {
		// getName takes the part after the last "/", so "chars/char" reads "char" from the node
		// json.chars.
		JSONObject parent = findParent(json, path, false);
		if (parent == null) return defaultValue;
		return parent.optInt(getName(path), defaultValue);
	}

	public static float getFloat(JSONObject json, String path) {
		return getFloat(json, path, Float.NaN);
	}

	public static float getFloat(JSONObject json, String path, float defaultValue) {
		JSONObject parent = findParent(json, path, false);
		if (parent == null) return defaultValue;
		// optDouble gives the default for a missing or non-numeric value; the cast narrows to
		// float, so a number beyond float range becomes infinite.
		return (float) parent.optDouble(getName(path), defaultValue);
	}

	/**
	 * true/false and the text "true"/"false" are read; anything else gives the default.
	 */
	public static boolean getBoolean(JSONObject json, String path, boolean defaultValue) {
		JSONObject parent = findParent(json, path, false);
		if (parent == null) return defaultValue;
		return parent.optBoolean(getName(path), defaultValue);
	}

	public static JSONObject getJson(JSONObject json, String path) {
		return getJson(json, path, false);
	}

	/**
	 * With create set, missing nodes along the path are added, so the result is never null.
	 */
	public static JSONObject getJson(JSONObject json, String path, boolean create) {
		JSONObject parent = findParent(json, path, create);
		if (parent == null) return null;
		// The last name must hold a node too; with create set, any other value there is replaced
		// by an empty node.
		return getChild(parent, getName(path), create);
	}

	public static JSONArray getArray(JSONObject json, String path) {
		Object value = getValue(json, path);
		// Any other value, a node included, gives null.
		return value instanceof JSONArray ? (JSONArray) value : null;
	}

	public static Object get(JSONArray array, int index) {
		// An index out of range gives null, not an exception.
		return array.opt(index);
	}

	/**
	 * A null value removes the attribute.
	 */
	public static void setAttribute(JSONObject json, String path, String value) {
		// Nodes missing on the way are created, and a non-node value in their place is
		// overwritten.
		put(findParent(json, path, true), getName(path), value);
	}

	public static void setAttribute(JSONObject json, String path, boolean value) {
		put(findParent(json, path, true), getName(path), value);
	}

	public static void setAttribute(JSONObject json, String path, int value) {
		put(findParent(json, path, true), getName(path), value);
	}

	/**
	 * Kept as a Float, so 0.4f is written as 0.4 and not as its double expansion.
	 */
	public static void setAttribute(JSONObject json, String path, float value) {
		put(findParent(json, path, true), getName(path), Float.valueOf(value));
	}

	/**
	 * Puts a new empty node at the path, in place of whatever was there.
	 */
	public static JSONObject requestEmptyNode(JSONObject json, String path) {
		JSONObject node = new JSONObject();
		// The node is already in the tree when it is returned, so filling it afterwards fills the
		// tree.
		put(findParent(json, path, true), getName(path), node);
		return node;
	}

	/**
	 * Indented text, which new JSONObject(String) reads back.
	 */
	public static String format(JSONObject json) {
		try {
			// Two spaces of indent per level.
			return json.toString(2);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null when the file can't be read or parsed; the error is logged.
	 */
	public static JSONObject load(File file) {
		try {
			InputStream is = new FileInputStream(file);
			try {
				return load(is);
			} finally {
				// Closed in finally, so the file is released even when parsing throws.
				is.close();
			}
		} catch (IOException e) {
			D.severe(e);
		} catch (JSONException e) {
			D.severe(e);
		}
		// Reached only after an error was logged.
		return null;
	}

	/**
	 * Reads the stream to its end as UTF-8, leaving it open (it may be a zip entry).
	 */
	public static JSONObject load(InputStream is) throws IOException, JSONException {
		return new JSONObject(readText(is));
	}

	public static void save(File file, JSONObject json) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			write(os, json);
		} finally {
			// The file is closed even when writing fails; the IOException still reaches the
			// caller.
			os.close();
		}
	}

	/**
	 * Writes UTF-8 text and flushes, leaving the stream open (it may be a zip entry). A write
	 * error is logged.
	 */
	public static void save(OutputStream os, JSONObject json) {
		try {
			write(os, json);
		} catch (IOException e) {
			D.severe(e);
		}
	}

	private static void write(OutputStream os, JSONObject json) throws IOException {
		Writer writer = new OutputStreamWriter(os, "UTF-8");
		writer.write(format(json));
		// Flushed, not closed: closing the writer would close os, and without the flush the
		// encoder may keep part of the text.
		writer.flush();
	}

	/**
	 * The stream's text to its end as UTF-8; the stream stays open.
	 */
	static String readText(InputStream is) throws IOException {
		// The reader is never closed, since that would close is.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[8192];
		int n;
		// n is the number of chars read this round; -1 marks the end of the stream.
		while ((n = reader.read(buffer)) != -1) {
			text.append(buffer, 0, n);
		}
		return text.toString();
	}

	private static Object getValue(JSONObject json, String path) {
		JSONObject parent = findParent(json, path, false);
		if (parent == null) return null;
		Object value = parent.opt(getName(path));
		// JSONObject.NULL stands for a JSON null; callers see it as a missing value.
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * The node holding the last name of the path: json itself for a plain name. Null when json is
	 * null or a node on the way is missing and create is not set.
	 */
	private static JSONObject findParent(JSONObject json, String path, boolean create) {
		int start = 0;
		// A path without "/" skips the loop and gives json itself.
		int end = path.indexOf('/');
		while (json != null && end != -1) {
			// For "a/b/c" this walks "a" and then "b", leaving "c" to getName.
			json = getChild(json, path.substring(start, end), create);
			start = end + 1;
			end = path.indexOf('/', start);
		}
		return json;
	}

	private static String getName(String path) {
		// lastIndexOf gives -1 for a plain name, so the +1 takes the whole path.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static JSONObject getChild(JSONObject json, String name, boolean create) {
		Object value = json.opt(name);
		// A value that is not a node (number, text, array) counts as missing.
		if (value instanceof JSONObject) return (JSONObject) value;
		if (!create) return null;
		JSONObject child = new JSONObject();
		put(json, name, child);
		return child;
	}

	/**
	 * org.json refuses only NaN and infinite numbers here; those are a caller's mistake.
	 */
	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
