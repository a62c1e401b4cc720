package rs.lib.pixi;

import android.util.SparseArray;

import rs.lib.display.CharData;

/**
 * A bitmap font: its face, size, line height and glyphs by character code.
 */
public class FontData {
	public String face;
	public int size;
	public int lineHeight;
	/**
	 * Keyed by character code; a code the font lacks gives null from get.
	 */
	public SparseArray<CharData> chars;

	public FontData(String face, int size, int lineHeight, SparseArray<CharData> chars) {
		this.face = face;
		this.size = size;
		this.lineHeight = lineHeight;
		this.chars = chars;
	}
}
