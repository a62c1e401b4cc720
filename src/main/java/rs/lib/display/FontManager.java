/*
 * Builds bitmap fonts from a JSON glyph description and a texture that holds the glyph images, and
 * stores them by name. registerFont reads the face, size, line height, each glyph's rectangle,
 * offsets and advance, and the kerning pairs. It then files a FontData that getFont returns for
 * the same name; dispose drops the whole map.
 */
package rs.lib.display;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.json.JsonUtil;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.FontData;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Texture;
import rs.lib.util.RsUtil;

public class FontManager {
	private HashMap<String, FontData> myFonts;
	
	public FontManager() {
		myFonts = new HashMap<String, FontData>();
	}
	
	public void dispose() {
		myFonts = null;
	}
	
	public void registerFont(String name, JSONObject fontData, Texture texture) {
		// Glyph coordinates are relative to this texture's frame, so the frame origin is added to
		// place each glyph on the shared base texture.
		Rectangle region = texture.getFrame();
		float regionOrigX = region.x + region.frameX;
		float regionOrigY = region.y + region.frameY;
		
		BaseTexture baseTex = texture.getBaseTexture();

		JSONObject json;
		json = JsonUtil.getJson(fontData, "info");
		String face = JsonUtil.getAttribute(json, "face");
		int size = RsUtil.parseInt(JsonUtil.getAttribute(json, "size"));
		
		json = JsonUtil.getJson(fontData, "common");
		int lineHeight = RsUtil.parseInt(JsonUtil.getAttribute(json, "lineHeight"));
		
		JSONArray charDataArr = JsonUtil.getArray(fontData, "chars/char");
		int n = charDataArr.length();
		SparseArray<CharData> charDatas = new SparseArray<CharData>(n);
		try {
			for(int i = 0; i < n; i++) {
				JSONObject charDataJson = charDataArr.getJSONObject(i);
				int id = RsUtil.parseInt(charDataJson.getString("id"));
				
				Rectangle charRegion = new Rectangle(
						charDataJson.getInt("x") + regionOrigX, 
						charDataJson.getInt("y") + regionOrigY, 
						charDataJson.getInt("width"), 
						charDataJson.getInt("height")
						);
				Texture charTexture = new Texture(baseTex, charRegion);
				
				CharData charData = new CharData();
				charData.xOffset = charDataJson.getInt("xoffset");
				charData.yOffset = charDataJson.getInt("yoffset");
				charData.xAdvance = charDataJson.getInt("xadvance");
				charData.kerning = new SparseIntArray();
				charData.texture = charTexture;
				charDatas.put(id, charData);
			}
			// Kerning is stored on the second character, keyed by the first character, with the
			// amount as the value.
			JSONArray kerningArr = JsonUtil.getArray(fontData, "kernings/kerning");
			if(kerningArr != null) {
				int m = kerningArr.length();
				for(int i = 0; i < m; i++)  {
					JSONObject kerningJson = kerningArr.getJSONObject(i);
					// A malformed kerning entry is logged and skipped. A JSONException in the
					// glyph loop instead abandons the whole font and leaves the name unregistered.
					try {
						int first = kerningJson.getInt("first");
						int second = kerningJson.getInt("second");
						int amount = kerningJson.getInt("amount");
						CharData charData = charDatas.get(second);
						charData.kerning.put(first, amount);
					} catch(JSONException e) {
						D.severe("node...\n" + JsonUtil.format(kerningJson));
						D.severe(e);
					}
				}
			}
			
			FontData font = new FontData(face, size, lineHeight, charDatas);
			// Registering a name that already exists replaces the earlier font.
			myFonts.put(name, font);
		} catch (JSONException e) {
			D.severe(e);
		}
	}
	
	public FontData getFont(String name) {
		return myFonts.get(name);
	}
	
}
