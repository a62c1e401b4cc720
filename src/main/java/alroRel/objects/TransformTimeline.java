package alroRel.objects;

import java.util.ArrayList;

import rs.lib.pixi.Point;

/**
 * The pose keys of one bone, named as the bone.
 */
public class TransformTimeline extends Timeline {
	public final Point originPivot = new Point();

	/**
	 * Writes the pose at time (ms) into out: the frame's local transform, or its global one, tweened
	 * toward the next frame when tween is set. The last frame holds.
	 */
	public void getTransform(float time, boolean global, boolean tween, DBTransform out) {
		ArrayList<Frame> frames = getFrameList();
		int i = findFrameIndex(time);
		TransformFrame frame = (TransformFrame) frames.get(i);
		DBTransform from = global ? frame.global : frame.transform;
		// No tween after the last frame or over a zero-length frame, which would divide by zero.
		if (tween && i + 1 < frames.size() && frame.duration > 0) {
			TransformFrame next = (TransformFrame) frames.get(i + 1);
			// For example, a frame at 100 lasting 200 gives k 0.25 at time 150.
			out.setTween(from, global ? next.global : next.transform, (time - frame.position) / frame.duration);
		} else {
			out.copy(from);
		}
	}
}
