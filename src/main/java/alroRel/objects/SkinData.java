package alroRel.objects;

import java.util.ArrayList;

/**
 * The slots of an armature with their displays, back to front.
 */
public class SkinData {
	public String name;
	/**
	 * This order is the draw order: the factory adds the displays as children in it, so later
	 * slots draw on top.
	 */
	private ArrayList<SlotData> mySlotDataList = new ArrayList<>();

	public void addSlotData(SlotData data) {
		mySlotDataList.add(data);
	}

	public ArrayList<SlotData> getSlotDataList() {
		return mySlotDataList;
	}
}
