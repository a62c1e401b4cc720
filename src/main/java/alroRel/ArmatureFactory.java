package alroRel;

import alroRel.objects.AlroRelData;
import alroRel.objects.ArmatureData;
import alroRel.objects.BoneData;
import alroRel.objects.SlotData;

import rs.lib.D;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.texture.SpriteTree;

/**
 * Builds armatures of one skeleton. A slot's display is the sprite tree's object for the key
 * "skeletonName/displayName"; displays are stacked in skin order and named as their slots.
 */
public class ArmatureFactory {
	public SpriteTree spriteTree;
	public String skeletonName;
	private AlroRelData mySkeletonData;

	public void setSkeletonData(AlroRelData data) {
		mySkeletonData = data;
	}

	public Armature buildArmature(String name) {
		ArmatureData data = mySkeletonData.getArmatureData(name);
		if (data == null) {
			D.severe("ArmatureFactory.buildArmature(), armature not found, skeleton=" + skeletonName + ", name=" + name);
			return null;
		}
		DisplayObjectContainer display = new DisplayObjectContainer();
		display.setScaleX(mySkeletonData.scale);
		display.setScaleY(mySkeletonData.scale);
		Armature armature = new Armature(data, display);

		for (BoneData boneData : data.getBoneDataList()) {
			// findBone finds the parent only if it was added earlier, so the bone data must list
			// parents first. A null or unknown parent name makes a root bone.
			armature.addBone(new Bone(boneData, armature.findBone(boneData.parent)));
		}
		for (SlotData slot : data.getSkinData().getSlotDataList()) {
			DisplayObject dob = spriteTree.buildDobForKey(skeletonName + "/" + slot.displayData.name);
			dob.name = slot.name;
			// The slot's parent must name a bone already built; the display is hung on that bone.
			armature.findBone(slot.parent).setDisplay(dob, slot.displayData);
			display.addChild(dob);
		}
		// Poses the rest pose, so the displays are placed before any animation plays.
		armature.update(null);
		return armature;
	}

	/**
	 * disposeData also disposes the skeleton data, which may be shared with other factories.
	 */
	public void dispose(boolean disposeData) {
		if (disposeData && mySkeletonData != null) mySkeletonData.dispose();
		mySkeletonData = null;
		spriteTree = null;
	}
}
