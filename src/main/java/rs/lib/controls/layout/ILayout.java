package rs.lib.controls.layout;

import java.util.ArrayList;

import rs.lib.pixi.DisplayObject;

/**
 * A base interface for layouts.
 *
 */
public interface ILayout {

	/**
	 * Positions and sizes items to fit the view port.
	 * 
	 * @return	the bounds result.
	 */
	LayoutBoundsResult layout(ArrayList<DisplayObject> items, ViewPortBounds viewPortBounds, LayoutBoundsResult result);
}
