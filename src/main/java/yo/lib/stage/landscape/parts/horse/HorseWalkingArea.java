package yo.lib.stage.landscape.parts.horse;

/**
 * A strip of the land where a horse walks, in vector units: between the borders at the height
 * y, entered from the left or the right edge or both.
 */
public class HorseWalkingArea {
	public boolean leftEntrance = true;
	public boolean rightEntrance = true;
	/**
	 * These are x positions in vector units. A horse counts as out once it is half its body length
	 * past either border.
	 */
	public float leftBorder = 0;
	public float rightBorder = 0;
	public float y = 0;
}
