package alroRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alroRel.events.AnimationEvent;
import alroRel.objects.AlroRelData;
import alroRel.objects.AlroRelDataParser;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import rs.lib.alroRel.ArmatureContainer;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;

/**
 * A two-bone skeleton, parsed from a small document in armature space, played and advanced.
 */
public class ArmatureAnimationTest {
	/**
	 * Tolerance for float positions and angles after tweening.
	 */
	private static final float E = 0.001f;
	private static final float PI = (float) Math.PI;

	// 10 frames a second: keys at 0, 500 and 1000 ms. The body slides 10 -> 30 -> 10, the arm
	// stays 10 to the right of it and turns to 90 degrees and back.
	private static final String SKELETON = "{'name':'test','frameRate':10,'armature':[{'name':'Man',"
		+ "'bone':[{'name':'body','transform':{'x':10,'y':0}},"
		+ "{'name':'arm','parent':'body','transform':{'x':20,'y':0}}],"
		+ "'skin':{'name':'default','slot':[]},"
		+ "'animation':[{'name':'wave','duration':10,'loop':0,'timeline':["
		+ "{'name':'body','frame':[{'duration':5,'transform':{'x':10}},{'duration':5,'transform':{'x':30}},{'duration':0,'transform':{'x':10}}]},"
		+ "{'name':'arm','frame':[{'duration':5,'transform':{'x':20}},{'duration':5,'transform':{'x':40,'skX':90,'skY':90}},{'duration':0,'transform':{'x':20}}]}"
		+ "]}]}]}";

	private Armature myArmature;
	private ArrayList<String> myEvents = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// org.json accepts the single-quoted strings that SKELETON is written with.
		AlroRelData data = AlroRelDataParser.geti().parseSkeletonData(new JSONObject(SKELETON));
		ArmatureFactory factory = new ArmatureFactory();
		factory.skeletonName = "test";
		factory.setSkeletonData(data);
		myArmature = factory.buildArmature("Man");
		EventListener listener = new EventListener() {
			public void onEvent(Event e) {
				// Both recorded event types carry the animation name, so each entry reads as
				// type:animation.
				myEvents.add(e.getType() + ":" + ((AnimationEvent) e).getAnimationName());
			}
		};
		myArmature.addEventListener("loopComplete", listener);
		myArmature.addEventListener("complete", listener);
	}

	@Test
	public void tweensBonesAlongTheParentChain() {
		Bone body = myArmature.findBone("body");
		Bone arm = myArmature.findBone("arm");
		// Before play, the bones sit where the document puts them in armature space.
		assertEquals(20, arm.global.x, E);

		myArmature.getAnimation().gotoAndPlay("wave");
		// 250 ms is halfway from the 0 ms key to the 500 ms key: body 10 -> 30 gives 20, arm 20 ->
		// 40 gives 30, and skew 0 -> 90 degrees gives PI / 4.
		myArmature.advanceTime(0.25f);
		assertEquals(20, body.global.x, E);
		assertEquals(30, arm.global.x, E);
		assertEquals(0, arm.global.y, E);
		assertEquals(PI / 4, arm.global.skewY, E);

		// At 750 ms, halfway back from 500 to 1000 ms, body and skew land on the same values. The
		// 1000 ms end isn't reached, so no event fires yet.
		myArmature.advanceTime(0.5f);
		assertEquals(20, body.global.x, E);
		assertEquals(PI / 4, arm.global.skewY, E);
		assertTrue(myEvents.isEmpty());
	}

	@Test
	public void loopsOrCompletesWithTimeScale() {
		Bone body = myArmature.findBone("body");
		myArmature.getAnimation().setTimeScale(2);
		myArmature.getAnimation().gotoAndPlay("wave");
		// At twice the speed, 0.6 s becomes 1200 ms. One 1000 ms pass wraps, then 200 ms into the
		// next gives 10 + 20 * 200 / 500 = 18.
		myArmature.advanceTime(0.6f);
		assertEquals(18, body.global.x, E);
		assertEquals("[loopComplete:wave]", myEvents.toString());
		assertTrue(myArmature.getAnimation().isPlaying());

		myEvents.clear();
		// A single play this time. The time scale of 2 still applies, so 0.2 s is 400 ms and body
		// is 10 + 20 * 400 / 500 = 26.
		myArmature.getAnimation().gotoAndPlay("wave", 1);
		myArmature.advanceTime(0.2f);
		assertEquals(26, body.global.x, E);
		// 800 ms more passes the 1000 ms end, so the last key, 10, holds and complete fires once.
		myArmature.advanceTime(0.4f);
		assertEquals(10, body.global.x, E);
		assertEquals("[complete:wave]", myEvents.toString());
		assertFalse(myArmature.getAnimation().isPlaying());

		// A finished animation fires nothing more when advanced.
		myArmature.advanceTime(0.4f);
		assertEquals("[complete:wave]", myEvents.toString());
	}

	@Test
	public void aContainerStoppedAndStartedAgainPlaysTheAnimation() {
		Bone body = myArmature.findBone("body");
		ArmatureContainer container = new ArmatureContainer(new DisplayObjectContainer());
		container.addArmature(myArmature);
		container.selectArmature(myArmature.name);
		container.setAnimationName("wave");
		container.setPlay(true);
		// Stopping right after starting leaves nothing playing, and starting again has to resume
		// play.
		container.startAnimation();
		container.stopAnimation();
		assertFalse(myArmature.getAnimation().isPlaying());

		container.startAnimation();
		// 250 ms into wave puts body at 20, halfway from 10 to 30.
		container.advanceTime(0.25f);
		assertEquals(20, body.global.x, E);
		assertTrue(myArmature.getAnimation().isPlaying());
	}
}
