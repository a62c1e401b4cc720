package yo.lib.town.dog;

/**
 * A dog coat colour.
 */
class DogStyle {
	public int color;

	/**
	 * Unlike CatStyle, a dog coat has a single colour and no stripes.
	 */
	public DogStyle(int color) {
		this.color = color;
	}
}
