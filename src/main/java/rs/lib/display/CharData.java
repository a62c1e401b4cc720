package rs.lib.display;

import android.util.SparseIntArray;

import rs.lib.pixi.Texture;

/**
 * One glyph of a bitmap font: its texture, where it is drawn from the pen position, how far the
 * pen then moves, and the kerning against each character that may precede it.
 */
public class CharData {
	public Texture texture;
	public int xOffset;
	public int yOffset;
	/**
	 * Kerning is not included here; it is looked up in the following glyph's kerning table.
	 */
	public int xAdvance;
	/**
	 * Extra advance keyed by the id of the preceding character.
	 */
	public SparseIntArray kerning;
}
