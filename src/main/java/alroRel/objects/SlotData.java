package alroRel.objects;

/**
 * A slot: a display attached to the bone named parent.
 */
public class SlotData {
	public String name;
	/**
	 * Must name an existing bone; the factory hangs the display on it.
	 */
	public String parent;
	public DisplayData displayData;
}
