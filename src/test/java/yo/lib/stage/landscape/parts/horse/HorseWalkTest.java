package yo.lib.stage.landscape.parts.horse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.MovieClip;
import rs.lib.script.Script;
import rs.lib.texture.SpriteTree;

import yo.lib.animals.horse.Horse;
import yo.lib.animals.horse.script.HorseBrowseScriptAlpha;
import yo.lib.animals.horse.script.HorseWalkScript;

/**
 * A horse of scale 1.5 in the village's left walking area (x 0 to 320): it walks in from the
 * left edge to its target, walks back to the left, and browses without leaving the place it
 * browses at; the scripts are ticked by hand, 33 ms a tick.
 */
@RunWith(RobolectricTestRunner.class)
public class HorseWalkTest {
	private static final float TICK_MS = 33;
	private static final float SCALE = 1.5f;
	private static final float E = 0.001f;

	private HorseWalkingArea myArea;
	private Horse myHorse;
	private int myStrideCount;

	@Before
	public void setUp() throws Exception {
		myArea = new HorseWalkingArea();
		myArea.leftBorder = 0;
		myArea.rightBorder = 320;
		myArea.y = 865;

		// The body clip has 4 frames, and the head and wings 3 each.
		SpriteTree tree = new SpriteTree(null, new JSONObject("{'children':[" + clip("body", 4) + "," + clip("head", 3) + "," + clip("wings", 3) + "]}"));
		myHorse = new Horse(0, new MovieClip[] {
			(MovieClip) tree.buildDobForKey("body"),
			(MovieClip) tree.buildDobForKey("head"),
			(MovieClip) tree.buildDobForKey("wings")
		});
		myHorse.setScale(SCALE);
		myHorse.setY(myArea.y);
		myHorse.onControlPoint.add(new EventListener() {
			@Override
			public void onEvent(Event e) {
				myStrideCount++;
			}
		});
	}

	@Test
	public void walksInFromTheLeftEdgeAndStopsAtItsTargetInsideTheArea() {
		// half a body outside the left border, as WalkingHorsePart.walkIn() puts it
		myHorse.setX(myArea.leftBorder - Horse.BODY_LENGTH / 2);
		HorseWalkScript walk = new HorseWalkScript(myHorse);
		walk.setTargetScreenX(100);
		walk.start();

		float lastX = myHorse.getX();
		boolean strode = false;
		for (int i = 0; i < 1000 && walk.isRunning(); i++) {
			walk.tick(TICK_MS);
			// The walk never steps back; x grows on every tick.
			assertTrue(myHorse.getX() > lastX);
			lastX = myHorse.getX();
			if (myHorse.getBodyFrame() != 0) strode = true;
		}

		assertFalse(walk.isRunning());
		assertTrue(walk.isComplete());
		// The horse stops exactly on its target rather than overshooting it.
		assertEquals(100, myHorse.getX(), E);
		assertTrue(myHorse.getX() > myArea.leftBorder && myHorse.getX() < myArea.rightBorder);
		// Direction 2 faces right; walking left turns the horse to 1.
		assertEquals(2, myHorse.getDirection());
		assertEquals(myArea.y, myHorse.getY(), E);
		// it moved its legs on the way, a stride every 30 units, and stands at the end
		assertTrue(strode);
		assertEquals(4, myStrideCount);
		assertEquals(0, myHorse.getBodyFrame());
	}

	@Test
	public void walksToTheLeftFacingLeft() {
		myHorse.setX(300);
		// The horse starts facing right, so the test sees the script turn it.
		myHorse.setDirection(2);
		HorseWalkScript walk = new HorseWalkScript(myHorse);
		walk.setTargetX(200);
		walk.start();
		walk.tick(TICK_MS);

		assertEquals(1, myHorse.getDirection());
		// At 0.025 units per ms at scale 1, one tick moves 0.025 × 1.5 × 33 = 1.2375 units, so x
		// goes from 300 to 298.7625.
		assertEquals(300 - 0.025f * SCALE * TICK_MS, myHorse.getX(), E);
		runToFinish(walk);
		assertEquals(200, myHorse.getX(), E);
	}

	@Test
	public void browsesWithinTwentyUnitsOfItsPlace() {
		float home = 160;
		myHorse.setX(home);
		HorseBrowseScriptAlpha browse = new HorseBrowseScriptAlpha(myHorse);
		browse.start();

		float min = home;
		float max = home;
		// ten minutes
		for (int i = 0; i < 600000 / TICK_MS; i++) {
			browse.tick(TICK_MS);
			min = Math.min(min, myHorse.getX());
			max = Math.max(max, myHorse.getX());
		}

		assertTrue(browse.isRunning());
		// With home at 160, the bound is 20 × 1.5 = 30 either side, so 130 to 190.
		assertTrue("went to " + max, max <= home + 20 * SCALE + E);
		assertTrue("went to " + min, min >= home - 20 * SCALE - E);
		// it took steps now and then, and grazed with its head down
		assertTrue(max - min > 1);
		assertTrue(myHorse.headDown);
	}

	private void runToFinish(Script script) {
		for (int i = 0; i < 1000 && script.isRunning(); i++) {
			script.tick(TICK_MS);
		}
		assertFalse(script.isRunning());
	}

	/**
	 * Frames are 8 by 8, laid side by side at x 0, 8, 16 and so on. The clip itself is 50 by 40.
	 */
	private static String clip(String name, int frameCount) {
		StringBuilder frames = new StringBuilder();
		for (int i = 0; i < frameCount; i++) {
			if (i != 0) frames.append(',');
			frames.append("{'x':" + (i * 8) + ",'y':0,'width':8,'height':8}");
		}
		return "{'name':'" + name + "','type':'movieclip','frames':[" + frames + "],'width':50,'height':40}";
	}
}
