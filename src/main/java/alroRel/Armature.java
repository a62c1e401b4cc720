package alroRel;

import alroRel.animation.Animation;
import alroRel.animation.AnimationState;
import alroRel.objects.ArmatureData;

import java.util.ArrayList;

import rs.lib.event.EventDispatcher;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * A built skeleton: bones (parents before children), the container holding their displays, and
 * the animation that poses them. Dispatches AnimationEvent "loopComplete" and "complete".
 */
public class Armature extends EventDispatcher {
	public String name;
	private DisplayObjectContainer myDisplay;
	private Animation myAnimation;
	private ArrayList<Bone> myBones = new ArrayList<>();

	public Armature(ArmatureData data, DisplayObjectContainer display) {
		name = data.name;
		myDisplay = display;
		myAnimation = new Animation(this, data);
	}

	public void addBone(Bone bone) {
		myBones.add(bone);
	}

	/**
	 * Returns the first bone with that name, or null when there is none.
	 */
	public Bone findBone(String name) {
		for (Bone bone : myBones) {
			if (bone.name.equals(name)) return bone;
		}
		return null;
	}

	public DisplayObjectContainer getDisplay() {
		return myDisplay;
	}

	public Animation getAnimation() {
		return myAnimation;
	}

	/**
	 * passedTime in seconds.
	 */
	public void advanceTime(float passedTime) {
		myAnimation.advanceTime(passedTime);
	}

	/**
	 * Poses every bone from the rest pose and the given animation state (null: rest pose), then
	 * places the displays.
	 */
	public void update(AnimationState state) {
		// Every bone goes back to rest first, so a bone the state has no timeline for shows its
		// rest pose, not the pose from the last frame.
		for (Bone bone : myBones) {
			bone.resetPose();
		}
		if (state != null) state.apply();
		// Runs in list order, and each bone reads its parent's global pose, so parents must be
		// added before their children.
		for (Bone bone : myBones) {
			bone.update();
		}
	}

	public void dispose() {
		myAnimation.dispose();
		myBones.clear();
		myDisplay.dispose();
	}
}
