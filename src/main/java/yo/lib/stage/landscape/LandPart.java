package yo.lib.stage.landscape;

import rs.lib.Range;
import rs.lib.texture.SpriteTree;

import yo.lib.stage.landscape.parts.SeasonBook;

/**
 * The land of a landscape: the container that its season books show in, with the land's size
 * and sky levels, which the landscape's layout fits to the stage. spriteTree is the art of the
 * current season, where parts find extra symbols (posters, cars).
 */
public class LandPart extends LandscapePart {
	public SpriteTree spriteTree;

	/**
	 * Kept in vector units; getWidth() and getHeight() turn them into art pixels, e.g. 2000 units
	 * at vector scale 0.5 give 1000.
	 */
	private float myWidth = 0;
	private float myHeight = 0;
	/**
	 * Landscape.doLayout() takes -1 as no horizon.
	 */
	private int mySkyHorizonLevel = -1;
	private Range mySkyLevelRange;
	private SeasonBook myHitPointChecker;

	public LandPart() {
		super("land");
	}

	/**
	 * The size in vector units.
	 */
	public void setSize(int width, int height) {
		myWidth = width;
		myHeight = height;
	}

	/**
	 * In pixels of the land's art.
	 */
	public float getWidth() {
		return myWidth * getVectorScale();
	}

	public float getHeight() {
		return myHeight * getVectorScale();
	}

	/**
	 * The level of the horizon, in vector units from the land's top; -1 for none.
	 */
	public void setSkyHorizonLevel(int value) {
		mySkyHorizonLevel = value;
	}

	public int getSkyHorizonLevel() {
		return mySkyHorizonLevel;
	}

	/**
	 * Levels of the land, in vector units from its top, where the sky is to be seen.
	 */
	public void setSkyLevelRange(Range value) {
		mySkyLevelRange = value;
	}

	public Range getSkyLevelRange() {
		return mySkyLevelRange;
	}

	/**
	 * The season book whose art takes touches on the land.
	 */
	public void setHitPointChecker(SeasonBook checker) {
		myHitPointChecker = checker;
	}

	/**
	 * Lays the landscape out again for the new size and levels.
	 */
	public void apply() {
		// myLandscape is set only once the part is initialised; calling this earlier fails.
		myLandscape.invalidate();
	}
}
