package alroRel.objects;

/**
 * A bone of an armature: its parent's name and its rest pose, relative to the parent (transform)
 * and in armature space (global).
 */
public class BoneData {
	public String name;
	public String parent;
	public float length;
	public boolean inheritRotation = true;
	public boolean inheritScale = true;
	/**
	 * Filled from global by DBDataUtil when the data is global; Bone uses it as its rest pose.
	 */
	public final DBTransform transform = new DBTransform();
	public final DBTransform global = new DBTransform();
}
