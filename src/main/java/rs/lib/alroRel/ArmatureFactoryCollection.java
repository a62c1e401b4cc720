/*
 * Holds parsed skeleton data by name and creates one armature factory per skeleton name on first
 * request, each wired to the shared sprite tree. Factories stay cached until the sprite tree is
 * replaced or the collection is disposed; they are then disposed and dropped, so later requests
 * rebuild them against the new tree.
 */
package rs.lib.alroRel;

import alroRel.ArmatureFactory;
import alroRel.objects.AlroRelData;

import java.util.HashMap;
import java.util.Map;

import rs.lib.texture.SpriteTree;

public class ArmatureFactoryCollection {
	private HashMap<String, ArmatureFactory> myMap = new HashMap();
	private HashMap<String, AlroRelData> mySkeletonMap = new HashMap();
	private SpriteTree mySpriteTree;
	
	public ArmatureFactoryCollection (SpriteTree sprite_tree) {
		mySpriteTree = sprite_tree;
	}

	public void dispose () {
		clearArmatureFactoryMap();
		myMap = null;
		
		for (Map.Entry<String, AlroRelData> e : mySkeletonMap.entrySet()) {
			AlroRelData skeleton = e.getValue();
			skeleton.dispose();
		}
		mySkeletonMap = null;
	}

	/**
	 * A name with no added skeleton data still gets a factory, built with null data.
	 */
	public ArmatureFactory requestArmatureFactory (String skeleton_name) {
		
		if (mySpriteTree == null) {
			throw new RuntimeException("mySpriteTree missing");
		}
		ArmatureFactory factory = myMap.get(skeleton_name);
		if (factory == null) {
			
			factory = new ArmatureFactory();
			factory.spriteTree = mySpriteTree;
			factory.skeletonName = skeleton_name;
			factory.setSkeletonData(mySkeletonMap.get(skeleton_name));
			myMap.put(skeleton_name, factory);
		}
		
		return factory;
	}
	
	private void clearArmatureFactoryMap() {
		
		for (Map.Entry<String, ArmatureFactory> e : myMap.entrySet()) {
			ArmatureFactory factory = e.getValue();
			factory.dispose(false);
		} // for
		
		myMap.clear();
	}
	
	public void addSkeletonData (String key, AlroRelData data) {
		mySkeletonMap.put(key, data);
	}

	public void setSpriteTree(SpriteTree sprite_tree) {
		// Factories can exist only while a tree is set, because requestArmatureFactory throws
		// otherwise, so clearing is needed only when a non-null tree is replaced.
		if (mySpriteTree != null) {
			clearArmatureFactoryMap();
		}
		mySpriteTree = sprite_tree;
	}
	
	public SpriteTree getSpriteTree() {
		return mySpriteTree;
	}
}
