package rs.lib.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Rule
	public TemporaryFolder myFolder = new TemporaryFolder();

	@Test
	public void readsNestedValuesWithDefaults() throws Exception {
		// Paths step into nested objects with '/', and numbers and strings convert either way.
		JSONObject json = new JSONObject("{\"common\": {\"lineHeight\": \"32\", \"scale\": 1.5, \"base\": 26, \"packed\": \"true\"},"
				+ " \"chars\": {\"char\": [{\"id\": 65}, {\"id\": 66}]}, \"face\": null}");

		// Attributes come back as strings, even from numbers, and getInt and getBoolean parse
		// strings.
		assertEquals("32", JsonUtil.getAttribute(json, "common/lineHeight"));
		assertEquals("26", JsonUtil.getAttribute(json, "common/base"));
		assertEquals(32, JsonUtil.getInt(json, "common/lineHeight", -1));
		assertEquals(1.5f, JsonUtil.getFloat(json, "common/scale"), 0);
		assertTrue(JsonUtil.getBoolean(json, "common/packed", false));
		assertEquals(2, JsonUtil.getArray(json, "chars/char").length());
		assertEquals(66, ((JSONObject) JsonUtil.get(JsonUtil.getArray(json, "chars/char"), 1)).getInt("id"));

		// missing values, null values and missing nodes on the way give the defaults
		assertNull(JsonUtil.getAttribute(json, "face"));
		// A missing node partway along the path gives the default without an error.
		assertEquals("Arial", JsonUtil.getAttribute(json, "info/face", "Arial"));
		// With no default given, a missing float is NaN and a missing int is 0.
		assertTrue(Float.isNaN(JsonUtil.getFloat(json, "info/size")));
		assertEquals(0, JsonUtil.getInt(json, "info/size"));
		assertEquals(-1, JsonUtil.getInt(json, "common/missing", -1));
		assertNull(JsonUtil.getArray(json, "kernings/kerning"));
		// getJson without create gives null for a missing node, and getArray gives null for a node
		// that isn't an array.
		assertNull(JsonUtil.getJson(json, "info"));
		assertNull(JsonUtil.getArray(json, "common"));

		// a null node reads as empty
		assertTrue(JsonUtil.getBoolean(JsonUtil.getJson(json, "parallax"), "enabled", true));
		assertNull(JsonUtil.getAttribute(null, "id"));
	}

	@Test
	public void writesNodesThatReadBack() throws Exception {
		JSONObject json = new JSONObject();
		// getJson with true creates the missing parallax node so it can be written into.
		JsonUtil.setAttribute(JsonUtil.getJson(json, "parallax", true), "enabled", false);
		JsonUtil.setAttribute(json, "backgroundAlpha", 0.4f);
		JsonUtil.setAttribute(json, "launchCount", 3);
		JsonUtil.setAttribute(json, "range/min", 1.5f);
		JsonUtil.setAttribute(json, "name", "a");
		// Setting a null string removes the key, as has("name") shows below.
		JsonUtil.setAttribute(json, "name", (String) null);

		File file = myFolder.newFile("options.json");
		// The file round trip has to keep the float, the int and the nested object.
		JsonUtil.save(file, json);
		JSONObject copy = JsonUtil.load(file);

		assertFalse(JsonUtil.getBoolean(copy, "parallax/enabled", true));
		assertEquals(0.4f, JsonUtil.getFloat(copy, "backgroundAlpha"), 0);
		assertEquals(3, JsonUtil.getInt(copy, "launchCount"));
		assertEquals(1.5f, JsonUtil.getFloat(JsonUtil.getJson(copy, "range"), "min"), 0);
		assertFalse(copy.has("name"));
		// Formatting both gives the same text, so loading added or changed nothing.
		assertEquals(JsonUtil.format(json), JsonUtil.format(copy));
	}
}
