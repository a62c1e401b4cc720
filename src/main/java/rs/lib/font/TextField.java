package rs.lib.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;

/**
 * Text in a font style, measured with Android's Paint. Lines break at "\n" and, when a max width
 * is set, between words. The lines are aligned on the field's origin: align 0 starts them there,
 * 1 centers them on it, 2 ends them there. Its size is that of the text, unless set.
 */
public class TextField extends DisplayObject {
	public int align = 0;
	private Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String myText = "";
	private float myMaxWidth = Float.NaN;
	private float myWidth = Float.NaN;
	private float myHeight = Float.NaN;
	private ArrayList<String> myLines = new ArrayList<String>();
	private float myTextWidth = 0;
	private float myLineHeight;

	public TextField(FontStyle style) {
		myPaint.setTypeface(Typeface.create(style.fontName, Typeface.NORMAL));
		myPaint.setTextSize(style.size);
		Paint.FontMetrics metrics = myPaint.getFontMetrics();
		// Ascent is negative in Android's FontMetrics, so this is the full glyph height with no
		// extra leading.
		myLineHeight = metrics.descent - metrics.ascent;
	}

	public void setText(String value) {
		myText = value;
		breakLines();
	}

	/**
	 * NaN for no limit.
	 */
	public void setMaxWidth(float value) {
		myMaxWidth = value;
		breakLines();
	}

	public float getWidth() {
		return Float.isNaN(myWidth) ? myTextWidth : myWidth;
	}

	public void setWidth(float value) {
		// An explicit width changes only the reported size and hit area; line breaking follows the
		// max width alone.
		myWidth = value;
	}

	public float getHeight() {
		// Empty text still gives one line, so the unset height is one line height.
		return Float.isNaN(myHeight) ? myLines.size() * myLineHeight : myHeight;
	}

	public void setHeight(float value) {
		myHeight = value;
	}

	/**
	 * The text's box, placed on the origin by align.
	 */
	@Override
	protected boolean hitTestBounds(float localX, float localY) {
		float width = getWidth();
		float left = align == 1 ? -width / 2 : align == 2 ? -width : 0;
		return localX >= left && localX < left + width && localY >= 0 && localY < getHeight();
	}

	/**
	 * Fills in as many words as fit in each line; a word longer than the max width gets a line of
	 * its own.
	 */
	private void breakLines() {
		myLines.clear();
		myTextWidth = 0;
		// A limit of -1 keeps empty paragraphs, so "a\n" gives two lines, the second one empty.
		String[] paragraphs = myText.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			// Consecutive spaces give empty words, which keep their spaces in the line.
			String[] words = paragraphs[i].split(" ");
			String line = words[0];
			for (int j = 1; j < words.length; j++) {
				String longer = line + " " + words[j];
				// The candidate is measured with its joining space; with no max width, a paragraph
				// never breaks.
				if (!Float.isNaN(myMaxWidth) && myPaint.measureText(longer) > myMaxWidth) {
					addLine(line);
					line = words[j];
				} else {
					line = longer;
				}
			}
			addLine(line);
		}
	}

	private void addLine(String line) {
		myLines.add(line);
		myTextWidth = Math.max(myTextWidth, myPaint.measureText(line));
	}
}
