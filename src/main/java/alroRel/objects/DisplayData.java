package alroRel.objects;

import rs.lib.pixi.Point;

/**
 * A picture hung on a bone: its sprite name, its transform in the bone's space and its pivot.
 */
public class DisplayData {
	public String name;
	public String type;
	/**
	 * Set as the display's pivot by Bone.setDisplay, so it must not be null.
	 */
	public Point pivot;
	public final DBTransform transform = new DBTransform();
}
