/*
 * Loads a sprite tree and a batch of skeleton JSON files as child tasks of one composite task. On
 * success it parses each skeleton and packs the data, together with the sprite tree, into an
 * ArmatureFactoryCollection that is published in result. Skeletons must be added with addSkeletons
 * before the task initializes, because doInit is where the queued skeleton tasks become children.
 * The constructor without a renderer loads no sprite tree, so the resulting collection starts with
 * a null tree.
 */
package rs.lib.alroRel;

import alroRel.objects.AlroRelData;
import alroRel.objects.AlroRelDataParser;

import java.util.ArrayList;

import org.json.JSONObject;

import rs.lib.pixi.PixiRenderer;
import rs.lib.task.CompositeTask;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.SpriteTree;

public class ArmatureFactoryCollectionLoadTask extends CompositeTask {
	private PixiRenderer myRenderer;
	private String mySpriteTreeName;
	private SimpleSpriteTreeLoadTask mySpriteTreeLoadTask;
	private String myBasePath;
	private ArrayList<SkeletonLoadTask> mySkeletonTasks = new ArrayList();
	
	public ArmatureFactoryCollection result;
	

	public ArmatureFactoryCollectionLoadTask (PixiRenderer renderer, String base_path, String sprite_tree_name) {
		myRenderer = renderer;
		// A null base path becomes empty; otherwise a slash is appended, so "anim" becomes
		// "anim/".
		myBasePath = base_path == null ? "" : base_path + "/";
		mySpriteTreeName = sprite_tree_name;
	}
	
	public ArmatureFactoryCollectionLoadTask (String base_path) {
		myRenderer = null;
		myBasePath = base_path == null ? "" : base_path + "/";
	}
	
	
	
	
	public void addSkeletons (String [] skeleton_file_names) {
		addSkeletons(skeleton_file_names, 1f);
	}

	public void addSkeletons(String[] skeleton_file_names, float scale) {
		int n = skeleton_file_names.length;
		for (int i = 0; i < n; i++) {
			String base_path = myBasePath;
			String f_name = skeleton_file_names[i];
			String name = null;
			// A file name containing a slash carries its own directory, which replaces the base
			// path: "hero/walk" loads "hero/walk.js" under the name "walk", while "walk" with base
			// path "anim/" loads "anim/walk.js".
			int index = f_name.lastIndexOf("/");
			if (index != -1) {
				name = f_name.substring(index + 1);
				base_path = f_name.substring(0, index + 1);
			} else {
				name = f_name;
			}
			SkeletonLoadTask skeletonLoadTask = new SkeletonLoadTask(base_path + name + ".js");
			skeletonLoadTask.scale = scale;
			skeletonLoadTask.setName(name);
			mySkeletonTasks.add(skeletonLoadTask);
		} // for
	}

	@Override
	protected void doInit () {
		if (myRenderer != null) {
			mySpriteTreeLoadTask = new SimpleSpriteTreeLoadTask(myRenderer, myBasePath + mySpriteTreeName);
			add(mySpriteTreeLoadTask );
		}
		
		int n = mySkeletonTasks.size();
		for (int i = 0; i < n; i++) {
			SkeletonLoadTask skeletonLoadTask = mySkeletonTasks.get(i);
			add(skeletonLoadTask);
		} // for
	}
	
	@Override
	protected void doFinish (TaskEvent event) {
		boolean success = isSuccess();
		if (success) {
			SpriteTree sprite_tree = null;
			if (mySpriteTreeLoadTask != null) {
				sprite_tree = mySpriteTreeLoadTask.getSpriteTree();
				sprite_tree.getBaseTexture().filtering = 1;
			}
			ArmatureFactoryCollection artFactoryCollection = new ArmatureFactoryCollection(sprite_tree);
			
			
			int n = mySkeletonTasks.size();
			for (int i = 0; i < n; i++) {
				SkeletonLoadTask skeletonLoadTask = mySkeletonTasks.get(i);
				
				String name = skeletonLoadTask.getName();
				JSONObject data = skeletonLoadTask.getJson();
				AlroRelData skeletonData = AlroRelDataParser.geti().parseSkeletonData(data);
				skeletonData.scale = skeletonLoadTask.scale;
				artFactoryCollection.addSkeletonData(name, skeletonData);
				// Each parsed skeleton task is removed from the composite, and the list is dropped
				// afterwards, so the raw JSON is not kept once the result is built.
				remove(skeletonLoadTask);
			}
			mySkeletonTasks = null;
			
			
			result = artFactoryCollection;
		}
	}

}
