package rs.lib.controls.layout;

/**
 * The room a layout may use: its origin, an explicit size (NaN when free) and the limits a free
 * size is kept within.
 */
public class ViewPortBounds {
	public float x = 0;
	public float y = 0;
	public float explicitWidth = Float.NaN;
	public float explicitHeight = Float.NaN;
	public float minWidth = 0;
	public float minHeight = 0;
	/**
	 * An infinite maximum puts no upper limit on a free width or height.
	 */
	public float maxWidth = Float.POSITIVE_INFINITY;
	public float maxHeight = Float.POSITIVE_INFINITY;
}
