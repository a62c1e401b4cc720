package yo.lib.town.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.Projector2d;
import rs.lib.RsSystemContext;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.PixiRenderer;
import rs.lib.texture.SpriteTree;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;

/**
 * A town street of one lane, driven to the left at depth 800, on a landscape 1200 wide, at noon:
 * its street life puts cars on the lane, brings more in at the street's end, and the cars drive
 * along the lane as the stage's ticker ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class StreetLifeTest {
	/**
	 * The depth of the one lane. The projector's identity scale is set at this depth, so cars on
	 * the lane are drawn unscaled.
	 */
	private static final float LANE_Z = 800;
	private static final float E = 0.01f;

	/**
	 * Every car of the factory, and the parts the cars look for by name.
	 */
	private static final String ART = "{'children':["
		+ car("WvBug", "") + "," + car("Fiat500", ",{'name':'policeLogo'}") + "," + car("Kopeika", "") + ","
		+ car("Taxi", "") + "," + car("Lorry", "") + "," + car("Bus", "") + "," + car("Ambulance", "") + ","
		+ car("Rover", "") + "," + car("HeadLight", "") + "," + car("GroundHeadLightMask", "") + ","
		+ car("LorryPizza", ",{'name':'neonLogo'},{'name':'flag'}") + "," + car("LorryIceCream", "") + ","
		+ car("LorryHotDog", "") + "," + car("LorryBread", "") + "," + car("LorryMilk", "") + ","
		+ car("LorryMeat", "") + "," + image("BeaconLight_Lamp") + "," + image("BeaconLight_Ray") + "]}";

	private Location myLocation;
	private MomentModel myMomentModel;
	private YoStage myYoStage;

	/**
	 * Each car has a "body" image, plus whatever named parts the car looks for.
	 */
	private static String car(String name, String moreChildren) {
		return "{'name':'" + name + "','children':[" + image("body") + moreChildren + "]}";
	}

	private static String image(String name) {
		// A 4 by 4 region of the texture, shown 40 by 20.
		return "{'name':'" + name + "','type':'image','region':{'x':0,'y':0,'width':4,'height':4},'width':40,'height':20}";
	}

	private static class OneLaneStreetLife extends StreetLife {
		OneLaneStreetLife() {
			super("street_life");
		}

		@Override
		protected void doStart() {
			projector = Projector2d.fromYZLine(700, 1000, 780, 600);
			// Identity scale at the lane's depth, so screen x there matches landscape x.
			projector.setIdentityScaleZ(LANE_Z);
			// One street from x 0 to 1200 at a constant depth of 800, with one lane of direction 1
			// (cars drive left) and no intersections.
			initMap(new Road[] {new CarStreet(0, 1200, LANE_Z, LANE_Z, new StreetLane[] {new StreetLane(1, LANE_Z)})}, new Intersection[0]);
		}
	}

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"1275339\", \"name\": \"Mumbai\", \"country\": \"IN\", \"lat\": 19.07283, \"lon\": 72.88261, \"tz\": \"Asia/Kolkata\"}"));
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		myLocation.setLocationId("1275339");
		myMomentModel = new MomentModel(myLocation, "test");

		PixiRenderer renderer = new PixiRenderer(null);
		myYoStage = new YoStage(myMomentModel, renderer, null, null);
		renderer.stage.addChild(myYoStage);
		// The moment is set to noon before the landscape is selected. The street life then starts
		// at noon, and noon decides the number of cars.
		myMomentModel.moment.setLocalTime(TimeUtil.parseIsoDateAndTime("2013-06-21T12:00:00"));
		myMomentModel.apply();

		Landscape landscape = new Landscape();
		landscape.init(myYoStage, new LandscapeInfo());
		landscape.getLand().setSize(1200, 800);
		landscape.getLand().spriteTree = new SpriteTree(null, new JSONObject(ART));
		landscape.getLand().add(new OneLaneStreetLife());
		myYoStage.selectLandscape(landscape);
		// Idling the main looper ticks the stage only while the ticker runs.
		myYoStage.getStageModel().ticker.start();
	}

	@After
	public void tearDown() {
		// The ticker is stopped first, so that no tick runs on disposed models.
		myYoStage.getStageModel().ticker.stop();
		myMomentModel.dispose();
		myLocation.dispose();
	}

	@Test
	public void carsFillTheLaneAndDriveAlongIt() {
		ArrayList<Car> cars = findCars();
		// three cars for the street at noon
		assertEquals(3, cars.size());
		HashMap<Car, Float> startX = new HashMap<Car, Float>();
		for (Car car : cars) {
			assertEquals(LANE_Z, car.getZ(), E);
			assertEquals(1, car.getDirection());
			startX.put(car, car.getScreenX());
		}

		// Three seconds of looper time.
		tick(3000);

		for (Car car : cars) {
			assertEquals(LANE_Z, car.getZ(), E);
			float dx = car.getScreenX() - startX.get(car);
			// each car drove to the left, well along the lane, or out at the street's end
			if (car.isDisposed()) assertTrue(dx < 0);
			else assertTrue("moved " + dx, dx < -80);
		}
	}

	@Test
	public void newCarsComeInAtTheStreetEndAndDriveIn() {
		ArrayList<Car> initial = findCars();
		HashMap<Car, Float> firstX = new HashMap<Car, Float>();
		HashMap<Car, Float> lastX = new HashMap<Car, Float>();
		// Twenty seconds in steps of one second, recording the first and last screen x of every
		// car that was not there at the start.
		for (int i = 0; i < 20; i++) {
			tick(1000);
			for (Car car : findCars()) {
				if (initial.contains(car)) continue;
				if (!firstX.containsKey(car)) firstX.put(car, car.getScreenX());
				lastX.put(car, car.getScreenX());
				assertEquals(LANE_Z, car.getZ(), E);
				assertEquals(1, car.getDirection());
			}
		}

		assertFalse(firstX.isEmpty());
		boolean drove = false;
		for (Car car : firstX.keySet()) {
			// in from beyond the right end of the street, driving left
			assertTrue(firstX.get(car) > 1200);
			assertTrue(lastX.get(car) <= firstX.get(car));
			// At least one newcomer must have covered more than 80 units; a car that merely crept
			// in does not count.
			if (lastX.get(car) < firstX.get(car) - 80) drove = true;
		}
		assertTrue(drove);
	}

	private void tick(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private ArrayList<Car> findCars() {
		ArrayList<Car> cars = new ArrayList<Car>();
		// The street life is found under the name given to its constructor.
		DisplayObject streetLife = myYoStage.getLandscape().getLand().getContentDob().getChildByName("street_life");
		for (DisplayObject child : ((DisplayObjectContainer) streetLife).children) {
			if (child instanceof Car) cars.add((Car) child);
		}
		return cars;
	}
}
