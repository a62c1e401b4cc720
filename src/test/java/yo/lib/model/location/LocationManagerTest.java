package yo.lib.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.sun.net.httpserver.HttpServer;

import rs.lib.RsSystemContext;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;

import server.YoServerReplacement;
import yo.lib.model.server.YoServer;

/**
 * Locations come from the server replacement; the manager selects among them, resolves home and
 * keeps its state in the app's storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
	private static final String LONDON = "2643743";
	private static final String SAINT_PETERSBURG = "498817";

	private HttpServer myServer;
	private ArrayList<LocationDelta> myDeltas = new ArrayList<LocationDelta>();

	private EventListener myDeltaRecorder = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myDeltas.add((LocationDelta) ((DeltaEvent) e).delta);
		}
	};

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		myServer = YoServerReplacement.start(0);
		YoServer.geti().locationServerUrl = "http://127.0.0.1:" + myServer.getAddress().getPort();
	}

	@After
	public void tearDown() {
		myServer.stop(0);
	}

	private static ServerLocationInfoLoadTask load(ServerLocationInfoRequest request) throws InterruptedException {
		ServerLocationInfoLoadTask task = new ServerLocationInfoLoadTask(request);
		task.start();
		waitFor(task);
		return task;
	}

	/**
	 * The load runs on a thread of its own and finishes on the main looper.
	 */
	private static void waitFor(Task task) throws InterruptedException {
		long end = System.nanoTime() + 10000000000L;
		while (!task.isFinished() && System.nanoTime() < end) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("task did not finish", task.isFinished());
	}

	@Test
	public void loadsLocationInfoFromTheServer() throws Exception {
		ServerLocationInfoLoadTask task = load(new ServerLocationInfoRequest(LONDON));
		assertNull(task.getError());
		LocationInfo london = LocationInfoCollection.geti().get(LONDON);
		assertEquals(london, task.locationInfo);
		assertEquals("London", london.getName());
		assertEquals(51.50853, london.getEarthPosition().getLatitude(), 1e-6);
		assertFalse(london.isUsa());

		// "auto" without coordinates is the location of the caller's address, 127.0.0.1
		task = load(new ServerLocationInfoRequest("auto"));
		assertEquals(SAINT_PETERSBURG, task.locationInfo.getId());
		assertEquals(3f, task.locationInfo.getTimeZone(), 0);

		// with coordinates, the nearest location
		task = load(new ServerLocationInfoRequest(40.7, -73.9));
		assertEquals("New York City", task.locationInfo.getName());
		assertTrue(task.locationInfo.isUsa());

		// an id the server does not know is an error that the server reports
		task = load(new ServerLocationInfoRequest("1"));
		assertNotNull(task.getError());
		assertNull(task.locationInfo);
		assertNull(LocationInfoCollection.geti().get("1"));
	}

	@Test
	public void selectsByIdResolvesHomeAndRefusesABadId() throws Exception {
		LocationInfo london = load(new ServerLocationInfoRequest(LONDON)).locationInfo;
		load(new ServerLocationInfoRequest(SAINT_PETERSBURG));
		Application context = RuntimeEnvironment.getApplication();

		LocationManager manager = new LocationManager(context);
		assertNull(manager.getSelectedId());
		manager.onChange.add(myDeltaRecorder);

		// the first detected location becomes home, and home is selected
		manager.addFirstAutoDetectedLocation(london);
		manager.apply();
		assertEquals(1, myDeltas.size());
		assertTrue(myDeltas.get(0).home);
		assertEquals(Location.ID_HOME, manager.getSelectedId());
		assertEquals(LONDON, manager.resolveId(Location.ID_HOME));
		assertEquals(LONDON, manager.getSafeHomeId());

		Location location = new Location(manager, "test");
		location.setLocationId(Location.ID_HOME);
		assertEquals(LONDON, location.getResolvedId());
		assertEquals("London", location.getInfo().getName());

		// a listed id is selected and resolves to itself
		manager.add(SAINT_PETERSBURG);
		manager.setSelectedId(SAINT_PETERSBURG);
		manager.apply();
		assertEquals(2, myDeltas.size());
		assertFalse(myDeltas.get(1).home);
		assertEquals(SAINT_PETERSBURG, manager.resolveId(manager.getSelectedId()));

		// an id that is neither home nor listed is refused, and nothing changes
		manager.setSelectedId("5128581");
		manager.setSelectedId(null);
		manager.apply();
		assertEquals(2, myDeltas.size());
		assertEquals(SAINT_PETERSBURG, manager.getSelectedId());

		// home moves: the home location follows it and says so
		final ArrayList<LocationDelta> locationDeltas = new ArrayList<LocationDelta>();
		location.onChange.add(new EventListener() {
			@Override
			public void onEvent(Event e) {
				locationDeltas.add((LocationDelta) ((DeltaEvent) e).delta);
			}
		});
		manager.setHomeId(SAINT_PETERSBURG);
		manager.apply();
		assertTrue(myDeltas.get(2).home);
		assertEquals(SAINT_PETERSBURG, manager.resolveId(Location.ID_HOME));
		assertEquals(1, locationDeltas.size());
		assertTrue(locationDeltas.get(0).home);
		assertEquals(Location.ID_HOME, location.getLocationId());
		assertEquals(SAINT_PETERSBURG, location.getResolvedId());

		// a selected location that leaves the list falls back to home
		manager.clear();
		manager.add(LONDON);
		manager.setSelectedId(LONDON);
		manager.clear();
		manager.apply();
		assertEquals(Location.ID_HOME, manager.getSelectedId());

		// the state is kept in the app's storage
		manager.add(LONDON);
		manager.apply();
		LocationManager copy = new LocationManager(context);
		assertEquals(Arrays.asList(LONDON), copy.getIds());
		assertEquals(SAINT_PETERSBURG, copy.getHomeId());
		assertEquals(Location.ID_HOME, copy.getSelectedId());
		location.dispose();
	}
}
