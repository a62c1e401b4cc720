package alroRel;

import alroRel.objects.BoneData;
import alroRel.objects.DBTransform;
import alroRel.objects.DisplayData;

import rs.lib.pixi.DisplayObject;

/**
 * A bone of an armature: its rest pose, the pose the animation gives it (both relative to the
 * parent), its pose in armature space, and the display of its slot, if it has one.
 */
public class Bone {
	public String name;
	public Bone parent;
	public final DBTransform origin;
	public final DBTransform tween = new DBTransform();
	public final DBTransform global = new DBTransform();
	private DisplayObject myDisplay;
	private DisplayData myDisplayData;
	private DBTransform myDisplayGlobal = new DBTransform();
	private boolean myIsVisible = true;
	private boolean myIsSlotVisible = true;

	public Bone(BoneData data, Bone parent) {
		name = data.name;
		this.parent = parent;
		origin = data.transform;
	}

	public void setDisplay(DisplayObject display, DisplayData data) {
		myDisplay = display;
		myDisplayData = data;
		display.setPivotX(data.pivot.x);
		display.setPivotY(data.pivot.y);
	}

	public DisplayObject getDisplay() {
		return myDisplay;
	}

	public void setVisible(boolean value) {
		myIsVisible = value;
		// Without a display, only the flag is kept.
		if (myDisplay != null) myDisplay.setVisible(myIsVisible && myIsSlotVisible);
	}

	public boolean isVisible() {
		return myIsVisible;
	}

	/**
	 * Set by the display keys of the playing animation; the bone shows only when this and
	 * setVisible both allow it.
	 */
	public void setSlotVisible(boolean value) {
		myIsSlotVisible = value;
	}

	/**
	 * Back to the rest pose, before the animation writes this frame's pose.
	 */
	public void resetPose() {
		tween.copy(origin);
		// Slot visibility is set again every frame, so a state with no display timeline for this
		// bone leaves it shown.
		myIsSlotVisible = true;
	}

	/**
	 * Composes the global pose from the parent's (already updated) and places the display. The
	 * display has no skew, so it takes the x axis's angle and the y scale along its normal.
	 */
	public void update() {
		// A root bone's pose is already in armature space.
		if (parent == null) global.copy(tween);
		else global.setConcat(parent.global, tween);
		if (myDisplay == null) return;

		DBTransform t = myDisplayGlobal;
		t.setConcat(global, myDisplayData.transform);
		myDisplay.setX(t.x);
		myDisplay.setY(t.y);
		myDisplay.setRotation(t.skewY);
		myDisplay.setScaleX(t.scaleX);
		// The y scale is projected onto the normal of the x axis. With equal skews (a plain
		// rotation) the cos is 1 and the scale is unchanged; a skew difference of 60° halves it.
		myDisplay.setScaleY(t.scaleY * (float) Math.cos(t.skewX - t.skewY));
		myDisplay.setVisible(myIsVisible && myIsSlotVisible);
	}
}
