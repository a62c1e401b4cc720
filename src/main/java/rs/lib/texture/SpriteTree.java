package rs.lib.texture;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;
import rs.lib.util.RsUtil;

/**
 * A tree of named display objects described by JSON, whose images are regions of one base
 * texture. A node has a name, a type and x, y; by type:
 * <ul>
 * <li>"image": a Sprite of its "region" {x, y, width, height} in the texture, shown at its width
 * and height;</li>
 * <li>"movieclip": a MovieClip of its "frames", an array of regions, shown at its width and
 * height;</li>
 * <li>"container" (or no type): a container of its "children", an array of nodes.</li>
 * </ul>
 * Numbers may be written as text. Each build makes new display objects.
 */
public class SpriteTree {
	private static final String TYPE_IMAGE = "image";
	private static final String TYPE_MOVIECLIP = "movieclip";

	private BaseTexture myBaseTexture;
	private JSONObject myJson;
	private DisplayObjectContainer myRoot;

	public SpriteTree(BaseTexture baseTexture, JSONObject json) {
		myBaseTexture = baseTexture;
		myJson = json;
	}

	/**
	 * Disposes the root, if it was built.
	 */
	public void dispose() {
		if (myRoot != null) {
			myRoot.dispose();
			// Only the cached root is disposed; objects from buildDobForKey() belong to their
			// callers.
			myRoot = null;
		}
		myJson = null;
	}

	public BaseTexture getBaseTexture() {
		return myBaseTexture;
	}

	/**
	 * The whole tree, built on the first call.
	 */
	public DisplayObjectContainer requestRoot() {
		// The cast holds only when the root node's type is neither "image" nor "movieclip".
		if (myRoot == null) myRoot = (DisplayObjectContainer) build(myJson);
		return myRoot;
	}

	/**
	 * Builds the node found by its path of names below the root, e.g. "Snowman" or "Man/head";
	 * null when there is no such node.
	 */
	public DisplayObject buildDobForKey(String key) {
		JSONObject node = myJson;
		// Each name goes one level down through "children"; a key without "/" names a direct child
		// of the root.
		String[] names = key.split("/");
		for (int i = 0; i < names.length; i++) {
			// When several children share a name, the first one in the array is used.
			node = findChild(node, names[i]);
			if (node == null) return null;
		}
		return build(node);
	}

	private JSONObject findChild(JSONObject node, String name) {
		JSONArray children = node.optJSONArray("children");
		if (children == null) return null;
		int n = children.length();
		for (int i = 0; i < n; i++) {
			JSONObject child = children.optJSONObject(i);
			if (RsUtil.equal(name, child.optString("name", null))) return child;
		}
		return null;
	}

	private DisplayObject build(JSONObject node) {
		// A missing type gives "", which falls through to the container branch.
		String type = node.optString("type");
		DisplayObject dob;
		if (TYPE_IMAGE.equals(type)) {
			Sprite sprite = new Sprite(createTexture(node.optJSONObject("region")));
			sprite.setSize(JsonUtil.getFloat(node, "width"), JsonUtil.getFloat(node, "height"));
			dob = sprite;
		} else if (TYPE_MOVIECLIP.equals(type)) {
			JSONArray frames = node.optJSONArray("frames");
			Texture[] textures = new Texture[frames.length()];
			for (int i = 0; i < textures.length; i++) {
				textures[i] = createTexture(frames.optJSONObject(i));
			}
			MovieClip mc = new MovieClip(textures);
			mc.setSize(JsonUtil.getFloat(node, "width"), JsonUtil.getFloat(node, "height"));
			dob = mc;
		} else {
			DisplayObjectContainer container = new DisplayObjectContainer();
			JSONArray children = node.optJSONArray("children");
			if (children != null) {
				int n = children.length();
				for (int i = 0; i < n; i++) {
					// Children are built recursively and added in array order.
					container.addChild(build(children.optJSONObject(i)));
				}
			}
			dob = container;
		}
		// x and y default to 0 when missing.
		dob.name = node.optString("name", null);
		dob.setX(JsonUtil.getFloat(node, "x", 0));
		dob.setY(JsonUtil.getFloat(node, "y", 0));
		return dob;
	}

	private Texture createTexture(JSONObject region) {
		// Region coordinates are in the base texture itself, not relative to any frame.
		return new Texture(myBaseTexture, new Rectangle(JsonUtil.getFloat(region, "x"), JsonUtil.getFloat(region, "y"),
			JsonUtil.getFloat(region, "width"), JsonUtil.getFloat(region, "height")));
	}
}
