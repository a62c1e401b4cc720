package yo.lib.town.car;

/**
 * Body colours of a lorry: color1 for the body and color2, color3 for its trim. A style of one
 * colour paints all three parts alike.
 */
class LorryStyle {
	public int color1;
	public int color2;
	public int color3;

	public LorryStyle(int color) {
		this(color, color, color);
	}

	public LorryStyle(int color1, int color2, int color3) {
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
	}
}
