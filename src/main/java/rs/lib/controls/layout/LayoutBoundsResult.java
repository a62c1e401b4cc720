package rs.lib.controls.layout;

/**
 * What a layout pass reports: the size its items take up and the view port size chosen for them.
 */
public class LayoutBoundsResult {
	/**
	 * The content size can differ from the view port size that the bounds shape.
	 */
	public float contentWidth;
	public float contentHeight;
	public float viewPortWidth;
	public float viewPortHeight;
}
