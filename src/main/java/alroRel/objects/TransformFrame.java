package alroRel.objects;

import rs.lib.pixi.Point;

/**
 * A bone pose key: transform relative to the parent bone, and the pose in armature space as the
 * data gave it (global).
 */
public class TransformFrame extends Frame {
	public final DBTransform transform = new DBTransform();
	/**
	 * The pose in armature space; DBDataUtil derives transform from it.
	 */
	public final DBTransform global = new DBTransform();
	public final Point pivot = new Point();
	public final Point scaleOffset = new Point();
}
