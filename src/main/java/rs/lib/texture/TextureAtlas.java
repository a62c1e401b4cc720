package rs.lib.texture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;

/**
 * Named images packed in one base texture. Its data lists each image's region in the texture by
 * name, e.g. {"finger": {"x": 0, "y": 0, "width": 48, "height": 64}}.
 */
public class TextureAtlas {
	private BaseTexture myBaseTexture;
	private HashMap<String, Rectangle> myRegions = new HashMap<String, Rectangle>();

	public TextureAtlas(BaseTexture baseTexture, JSONObject data) {
		myBaseTexture = baseTexture;
		Iterator<String> names = data.keys();
		while (names.hasNext()) {
			String name = names.next();
			// Each top-level key is one image, and its value must be an object with x, y, width
			// and height.
			JSONObject region = data.optJSONObject(name);
			myRegions.put(name, new Rectangle(JsonUtil.getFloat(region, "x"), JsonUtil.getFloat(region, "y"),
				JsonUtil.getFloat(region, "width"), JsonUtil.getFloat(region, "height")));
		}
	}

	public void dispose() {
		myRegions = null;
		myBaseTexture = null;
	}

	/**
	 * Null when the atlas has no image of that name.
	 */
	public Texture createTexture(String name) {
		Rectangle region = myRegions.get(name);
		if (region == null) return null;
		// A new Rectangle is built on each call, so a change to a returned texture's frame leaves
		// the atlas untouched.
		return new Texture(myBaseTexture, new Rectangle(region.x, region.y, region.width, region.height));
	}

	/**
	 * The frames of an animation: the images whose names start with the prefix, in name order,
	 * e.g. "puff2_00", "puff2_01", ...
	 */
	public Texture[] createTextures(String prefix) {
		ArrayList<String> names = new ArrayList<String>();
		// A prefix that matches nothing gives an empty array, not null.
		for (String name : myRegions.keySet()) {
			if (name.startsWith(prefix)) names.add(name);
		}
		// Plain string order, so frame numbers need zero padding: "puff2_10" sorts before
		// "puff2_2".
		Collections.sort(names);
		Texture[] textures = new Texture[names.size()];
		for (int i = 0; i < textures.length; i++) {
			textures[i] = createTexture(names.get(i));
		}
		return textures;
	}

	/**
	 * Null when the atlas has no image of that name.
	 */
	public Sprite createImage(String name) {
		Texture texture = createTexture(name);
		return texture == null ? null : new Sprite(texture);
	}
}
