package rs.lib.display;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * Where a display object is to be placed: the container that takes it.
 */
public class TargetAndAnchor {
	public DisplayObjectContainer target;

	public void add(DisplayObject dob) {
		// target must be set before add(), or this throws a NullPointerException.
		target.addChild(dob);
	}
}
