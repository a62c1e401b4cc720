package alroRel.objects;

import java.util.ArrayList;

/**
 * Everything one armature is built from: bones (parents before children), slots, skin and
 * animations.
 */
public class ArmatureData {
	public String name;
	/**
	 * Order matters: a bone must come after its parent for the factory to link them.
	 */
	private ArrayList<BoneData> myBoneDataList = new ArrayList<>();
	private ArrayList<SlotData> mySlotDataList = new ArrayList<>();
	private ArrayList<AnimationData> myAnimationDataList = new ArrayList<>();
	/**
	 * The factory builds displays from the skin's slots, not from the slot list here.
	 */
	private SkinData mySkinData;

	public void addBoneData(BoneData data) {
		myBoneDataList.add(data);
	}

	public void addSlotData(SlotData data) {
		mySlotDataList.add(data);
	}

	public void addAnimationData(AnimationData data) {
		myAnimationDataList.add(data);
	}

	public void setSkinData(SkinData data) {
		mySkinData = data;
	}

	public SkinData getSkinData() {
		return mySkinData;
	}

	public ArrayList<BoneData> getBoneDataList() {
		return myBoneDataList;
	}

	/**
	 * Returns null for a null or unknown name, which callers treat as a root bone.
	 */
	public BoneData getBoneData(String name) {
		for (BoneData data : myBoneDataList) {
			if (data.name.equals(name)) return data;
		}
		return null;
	}

	public AnimationData getAnimationData(String name) {
		for (AnimationData data : myAnimationDataList) {
			if (data.name.equals(name)) return data;
		}
		return null;
	}
}
