package yo.lib.town.cat;

/**
 * A cat coat: the body colour and the colour of its stripes, -1 for a cat without stripes.
 */
class CatStyle {
	public int color;
	public int stripeColor;

	public CatStyle(int color) {
		// No stripe colour given: -1 marks a cat without stripes.
		this(color, -1);
	}

	public CatStyle(int color, int stripeColor) {
		this.color = color;
		this.stripeColor = stripeColor;
	}
}
