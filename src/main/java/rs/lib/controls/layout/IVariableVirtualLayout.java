package rs.lib.controls.layout;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Point;

/**
 * A layout that can stand null placeholders in for items that are not shown, sizing them from a
 * typical item or, with variable item dimensions, from the sizes it has measured so far.
 */
public interface IVariableVirtualLayout extends ILayout {

	boolean isUseVirtualLayout();

	boolean hasVariableItemDimensions();

	float getTypicalItemWidth();

	float getTypicalItemHeight();

	/**
	 * The view port size that itemCount items would take, without any item objects.
	 */
	Point measureViewPort(int itemCount, ViewPortBounds viewPortBounds, Point result);

	/**
	 * Forgets every size measured so far for variable items.
	 */
	void resetVariableVirtualCache();

	/**
	 * Forgets only the size measured at index, for the given item.
	 */
	void resetVariableVirtualCacheAtIndex(int index, DisplayObject item);
}
