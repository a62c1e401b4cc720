package alroRel.objects;

import java.util.ArrayList;

/**
 * A parsed skeleton file: its armatures and every display they use. scale is the size the
 * armatures are shown at.
 */
public class AlroRelData {
	public String name;
	/**
	 * Applied as the x and y scale of each built armature's container.
	 */
	public float scale = 1;
	private ArrayList<ArmatureData> myArmatureDataList = new ArrayList<>();
	private ArrayList<DisplayData> myDisplayDataList = new ArrayList<>();

	public void addArmatureData(ArmatureData data) {
		myArmatureDataList.add(data);
	}

	public void addDisplayData(DisplayData data) {
		myDisplayDataList.add(data);
	}

	/**
	 * Returns the first armature with that name, or null when there is none.
	 */
	public ArmatureData getArmatureData(String name) {
		for (ArmatureData data : myArmatureDataList) {
			if (data.name.equals(name)) return data;
		}
		return null;
	}

	public void dispose() {
		myArmatureDataList.clear();
		myDisplayDataList.clear();
	}
}
