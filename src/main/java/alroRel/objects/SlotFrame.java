package alroRel.objects;

/**
 * A display key: which display of the slot shows (-1 none) and whether it is visible.
 */
public class SlotFrame extends Frame {
	/**
	 * Only the sign is read: a value below 0 hides the display.
	 */
	public int displayIndex = 0;
}
