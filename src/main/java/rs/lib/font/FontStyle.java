package rs.lib.font;

/**
 * A font for text fields: an Android font family name, e.g. "sans-serif" or "sans-serif-light",
 * and a size in pixels.
 */
public class FontStyle {
	public final String fontName;
	/**
	 * It is passed to Paint.setTextSize(), so it is in pixels, not points.
	 */
	public final int size;

	public FontStyle(String fontName, int size) {
		this.fontName = fontName;
		this.size = size;
	}
}
