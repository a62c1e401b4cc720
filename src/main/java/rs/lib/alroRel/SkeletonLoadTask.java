/*
 * Loads one skeleton JSON file and carries the scale applied to its parsed data.
 */
package rs.lib.alroRel;

import rs.lib.json.JsonDiskLoadTask;

public class SkeletonLoadTask extends JsonDiskLoadTask {
	public float scale = 1;

	public SkeletonLoadTask(String url) {
		super(url);
	}

}
