package yo.lib.landscape.village;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Sprite;
import rs.lib.task.Task;
import rs.lib.time.TimeUtil;

import yo.host.Host;
import yo.lib.effects.halloween.Pumpkin;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;

/**
 * The village that comes with the app, loaded by id from its asset (landscape/com.yowindow.village)
 * the way the app loads it, on a summer Friday in Mumbai: its parts attach to the season's art,
 * and the house's windows light up in the evening until its people go to bed.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageLandscapeTest {
	private Location myLocation;
	private MomentModel myMomentModel;
	private YoStage myYoStage;
	private VillageLandscape myLandscape;
	private DisplayObjectContainer myArt;

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"1275339\", \"name\": \"Mumbai\", \"country\": \"IN\", \"lat\": 19.07283, \"lon\": 72.88261, \"tz\": \"Asia/Kolkata\"}"));
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		myLocation.setLocationId("1275339");
		myMomentModel = new MomentModel(myLocation, "test");
		showLocalTime("2013-06-21T12:00:00");

		PixiRenderer renderer = new PixiRenderer(null);
		// this thread stands for the GL thread
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 1200);
		myYoStage = new YoStage(myMomentModel, renderer, null, null);
		myYoStage.getModel().clipDir = "clip";
		renderer.stage.addChild(myYoStage);
		Task coreTask = myYoStage.getCoreTextures().requestLoadTask();
		coreTask.start();
		waitFor(coreTask);
		myYoStage.init();
		myYoStage.setSize(800, 1200);

		LandscapeLoadTask task = Host.geti().createLandscapeLoadTask(myYoStage, "com.yowindow.village");
		task.start();
		waitFor(task);
		assertNull(task.getError());
		myLandscape = (VillageLandscape) task.landscape;
		myYoStage.selectLandscape(myLandscape);
		// the season's art comes a moment after the landscape is on the stage
		long end = System.currentTimeMillis() + 10000;
		while (!myLandscape.house.isAttached() && System.currentTimeMillis() < end) idle();
		myArt = myLandscape.getLand().spriteTree.requestRoot();
	}

	@After
	public void tearDown() {
		myYoStage.dispose();
		myMomentModel.dispose();
		myLocation.dispose();
	}

	@Test
	public void partsAttachToTheSeasonsArt() {
		assertEquals("com.yowindow.village", myLandscape.info.getId());
		// the land's size is the info's
		assertEquals(1280, myLandscape.getLand().getWidth(), 0);
		assertEquals(1200, myLandscape.getLand().getHeight(), 0);

		assertTrue(myLandscape.house.isAttached());
		DisplayObjectContainer house = (DisplayObjectContainer) myArt.getChildByName("house_mc");
		assertSame(house, myLandscape.house.getDob());
		// the chimney smoke stands in the house
		assertTrue(house.getChildByName("smoke") != null);
		// no snow on the lone tree in summer
		DisplayObjectContainer tree = (DisplayObjectContainer) myArt.getChildByName("singleTreeContainer_mc");
		assertFalse(tree.getChildByName("snow").isVisible());
		// no window is lit at noon
		assertFalse(house.getChildByName("lights_mc").isVisible());
	}

	@Test
	public void windowsAreLitInTheEveningUntilBedtimeWhichIsLaterAtWeekends() {
		DisplayObjectContainer lights = (DisplayObjectContainer) myLandscape.house.getContentDob().getChildByName("lights_mc");

		showLocalTime("2013-06-21T22:00:00");
		assertTrue(lights.isVisible());

		// a Friday: to bed at half past eleven
		showLocalTime("2013-06-21T23:45:00");
		assertFalse(lights.isVisible());

		// Saturday night: up until two
		showLocalTime("2013-06-22T01:00:00");
		assertTrue(lights.isVisible());
		showLocalTime("2013-06-22T02:30:00");
		assertFalse(lights.isVisible());
	}

	@Test
	public void theLoneTreeIsSnowyInWinter() {
		// winter, before the snowman's days
		showLocalTime("2013-12-05T12:00:00");
		// the winter art comes a moment after the day changes
		long end = System.currentTimeMillis() + 10000;
		while (myLandscape.getLand().spriteTree.requestRoot() == myArt && System.currentTimeMillis() < end) idle();
		DisplayObjectContainer art = myLandscape.getLand().spriteTree.requestRoot();
		DisplayObjectContainer tree = (DisplayObjectContainer) art.getChildByName("singleTreeContainer_mc");
		assertTrue(tree.getChildByName("snow").isVisible());
	}

	@Test
	public void thePumpkinAtHalloweenIsAsBigAsItsImage() {
		showLocalTime("2013-10-31T12:00:00");
		// the autumn art comes a moment after the day changes
		Pumpkin pumpkin = null;
		long end = System.currentTimeMillis() + 10000;
		while ((pumpkin = findPumpkin(myLandscape)) == null && System.currentTimeMillis() < end) idle();
		assertNotNull("a pumpkin stands in the village", pumpkin);
		Sprite image = (Sprite) pumpkin.getContainer().getChildByName("day");
		assertEquals(image.getWidth(), pumpkin.getWidth(), 0);
		assertEquals(image.getHeight(), pumpkin.getHeight(), 0);
		// the image is bigger than the least tappable size, so the hit area is the image's
		assertEquals(image.getWidth(), pumpkin.hitArea.width, 0);
		assertEquals(image.getHeight(), pumpkin.hitArea.height, 0);
	}

	private static Pumpkin findPumpkin(DisplayObject dob) {
		if (dob instanceof Pumpkin) return (Pumpkin) dob;
		if (!(dob instanceof DisplayObjectContainer)) return null;
		for (DisplayObject child : ((DisplayObjectContainer) dob).children) {
			Pumpkin pumpkin = findPumpkin(child);
			if (pumpkin != null) return pumpkin;
		}
		return null;
	}

	private void showLocalTime(String time) {
		myMomentModel.moment.setLocalTime(TimeUtil.parseIsoDateAndTime(time));
		myMomentModel.apply();
	}

	/**
	 * Runs the main looper until the task, whose files are read on threads of their own, is done.
	 */
	private static void waitFor(Task task) {
		long end = System.currentTimeMillis() + 10000;
		while (!task.isFinished() && System.currentTimeMillis() < end) idle();
		assertTrue(task.getName() + " finished", task.isFinished());
	}

	private static void idle() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		ShadowLooper.idleMainLooper();
	}
}
