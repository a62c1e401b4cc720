package rs.lib.pixi;

import rs.lib.display.CharData;

/**
 * One line of text drawn with a bitmap font, a sprite per glyph; its width and height are the
 * line's size times its scale, and setting them sets the scale.
 */
public class BitmapText extends DisplayObjectContainer {
	private float myTextWidth = 0;
	private float myTextHeight;

	/**
	 * Characters the font has no glyph for are left out.
	 */
	public BitmapText(FontData font, String text) {
		myTextHeight = font.lineHeight;
		float x = 0;
		int previous = -1;
		for (int i = 0; i < text.length(); i++) {
			int code = text.charAt(i);
			CharData charData = font.chars.get(code);
			if (charData == null) continue;
			if (previous != -1) x += charData.kerning.get(previous, 0);
			Sprite glyph = new Sprite(charData.texture);
			glyph.setX(x + charData.xOffset);
			glyph.setY(charData.yOffset);
			addChild(glyph);
			x += charData.xAdvance;
			previous = code;
		}
		myTextWidth = x;
	}

	public float getWidth() {
		return myScaleX * myTextWidth;
	}

	public void setWidth(float value) {
		myScaleX = value / myTextWidth;
	}

	public float getHeight() {
		return myScaleY * myTextHeight;
	}

	public void setHeight(float value) {
		myScaleY = value / myTextHeight;
	}
}
