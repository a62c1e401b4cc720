package alroRel.objects;

/**
 * The display keys of one bone's slot, named as the bone.
 */
public class SlotTimeline extends Timeline {
}
