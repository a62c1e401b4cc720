package rs.lib.controls;

import java.util.ArrayList;

import rs.lib.controls.layout.ILayout;
import rs.lib.controls.layout.LayoutBoundsResult;
import rs.lib.controls.layout.ViewPortBounds;
import rs.lib.pixi.DisplayObject;

/**
 * A control whose children are placed by a layout, in child order. It takes the size the layout
 * reports: its explicit size where set, otherwise the children's size, at least the minimum size.
 */
public class RsFlowContainer extends RsControl {
	private ILayout myLayout;
	/**
	 * The list is reused for every pass and emptied afterwards, so it holds no children between
	 * layouts.
	 */
	private ArrayList<DisplayObject> myItems = new ArrayList<DisplayObject>();
	private ViewPortBounds myBounds = new ViewPortBounds();
	private LayoutBoundsResult myResult = new LayoutBoundsResult();

	public RsFlowContainer(ILayout layout) {
		myLayout = layout;
	}

	public ILayout getLayout() {
		return myLayout;
	}

	@Override
	public void addChildAt(DisplayObject child, int index) {
		super.addChildAt(child, index);
		invalidate();
	}

	@Override
	public void removeChild(DisplayObject child) {
		super.removeChild(child);
		invalidate();
	}

	@Override
	protected void doLayout() {
		myItems.clear();
		int n = children.size();
		for (int i = 0; i < n; i++) {
			DisplayObject child = children.get(i);
			// Controls lay themselves out first, so the layout reads their current size.
			if (child instanceof RsControl) ((RsControl) child).validate();
			myItems.add(child);
		}
		// A NaN explicit size lets the layout size the container from its children.
		myBounds.explicitWidth = explicitWidth;
		myBounds.explicitHeight = explicitHeight;
		myBounds.minWidth = myMinWidth;
		myBounds.minHeight = myMinHeight;
		myLayout.layout(myItems, myBounds, myResult);
		myItems.clear();
		// Passing false here keeps the size the layout reports from queuing yet another layout.
		setSizeInternal(myResult.viewPortWidth, myResult.viewPortHeight, false);
	}
}
