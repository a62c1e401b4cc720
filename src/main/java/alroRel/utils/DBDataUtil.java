package alroRel.utils;

import alroRel.objects.AnimationData;
import alroRel.objects.ArmatureData;
import alroRel.objects.BoneData;
import alroRel.objects.DBTransform;
import alroRel.objects.Frame;
import alroRel.objects.TransformFrame;
import alroRel.objects.TransformTimeline;

/**
 * Turns poses given in armature space (global data) into poses relative to the parent bone, which
 * is what the runtime tweens.
 */
public class DBDataUtil {

	/**
	 * Fills each bone's transform from its global rest pose, and each frame's transform from its
	 * global pose and the parent's global pose at the frame's time. Reads only global fields, so a
	 * second call for another animation of the same armature changes nothing already done.
	 */
	public static void transformAnimationData(AnimationData animation, ArmatureData armature, boolean isGlobalData) {
		if (!isGlobalData) return;
		// Bones go first, because findGlobal composes the rest transform of bones without keys,
		// and that transform must already be relative.
		for (BoneData bone : armature.getBoneDataList()) {
			BoneData parent = armature.getBoneData(bone.parent);
			if (parent == null) bone.transform.copy(bone.global);
			else bone.transform.setRelative(parent.global, bone.global);
		}

		DBTransform parentGlobal = new DBTransform();
		for (TransformTimeline timeline : animation.getTimelineList()) {
			// The timeline's name must be a bone's name. A null parent name finds no bone, and the
			// frames are then copied as they are.
			BoneData parent = armature.getBoneData(armature.getBoneData(timeline.name).parent);
			for (Frame f : timeline.getFrameList()) {
				TransformFrame frame = (TransformFrame) f;
				if (parent == null) {
					frame.transform.copy(frame.global);
				} else {
					// The parent's pose is read from its global keys at this frame's time, so the
					// order in which timelines are converted does not matter.
					findGlobal(animation, armature, parent, frame.position, parentGlobal);
					frame.transform.setRelative(parentGlobal, frame.global);
				}
			}
		}
	}

	/**
	 * A bone's pose in armature space at time: from its own timeline, or its rest pose carried by
	 * its animated ancestors.
	 */
	private static void findGlobal(AnimationData animation, ArmatureData armature, BoneData bone, float time, DBTransform out) {
		TransformTimeline timeline = animation.getTimeline(bone.name);
		if (timeline != null) {
			timeline.getTransform(time, true, animation.autoTween, out);
			return;
		}
		BoneData parent = armature.getBoneData(bone.parent);
		if (parent == null) {
			out.copy(bone.global);
			return;
		}
		// A new transform per level; the depth is the number of ancestors without keys.
		DBTransform parentGlobal = new DBTransform();
		findGlobal(animation, armature, parent, time, parentGlobal);
		out.setConcat(parentGlobal, bone.transform);
	}
}
