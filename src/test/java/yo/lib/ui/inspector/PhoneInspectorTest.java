package yo.lib.ui.inspector;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import rs.lib.RsSystemContext;
import rs.lib.font.FontStyle;
import rs.lib.pixi.PixiRenderer;
import rs.lib.unit.UnitManager;

import yo.app.AppHost;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.inspector.phone.PhoneInspector;

/**
 * The phone inspector on a stage, showing London's current weather as the server replacement
 * has it (stubs/server/data/weather/2643743.json: 11 °C, wind 4.6 m/s gusting 8.2 from 230°,
 * 1012.6 mbar).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneInspectorTest {
	private HttpServer myServer;
	private Location myLocation;
	private MomentModel myModel;
	private PhoneInspector myInspector;

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		// The returned server is stopped in tearDown.
		myServer = AppHost.setUpLondonAndSaintPetersburg();
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		myLocation.setLocationId("2643743");
		myModel = new MomentModel(myLocation, "test");
		myLocation.weather.current.reload(true);
		// Waits up to 500 rounds for the weather to reach the moment model.
		for (int i = 0; i < 500 && !myModel.weather.have; i++) idle();

		PixiRenderer renderer = new PixiRenderer(null);
		HashMap<String, Object> scheme = new HashMap<String, Object>();
		scheme.put("color", 0xffffff);
		scheme.put("alpha", 1f);
		renderer.stage.getUiManager().setScheme(scheme);
		myInspector = new PhoneInspector(myModel);
		myInspector.fontStyle = new FontStyle("sans-serif", 30);
		myInspector.smallFontStyle = new FontStyle("sans-serif", 24);
		myInspector.temperatureFontStyle = new FontStyle("sans-serif-light", 86);
		myInspector.setWidth(720);
		renderer.stage.addChild(myInspector);
		// The texts exist only after validate has laid the inspector out.
		myInspector.validate();
	}

	@After
	public void tearDown() {
		myInspector.dispose();
		myModel.dispose();
		myLocation.dispose();
		myServer.stop(0);
	}

	private static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		Thread.sleep(20);
	}

	@Test
	public void showsTheWeatherInMetricAndAfterAUnitSwitchInImperial() throws Exception {
		ArrayList<String> texts = AppHost.findTexts(myInspector);
		assertTrue(texts.toString(), texts.contains("11\u00b0"));
		// 4.6 m/s rounds to 5 and the gusts of 8.2 to 8. Wind from 230° shows as SW.
		assertTrue(texts.toString(), texts.contains("Wind  5-8 m/s SW"));
		// 1012.6 mbar rounds to 1013.
		assertTrue(texts.toString(), texts.contains("Pressure  1013 mbar"));

		// the units are chosen on the main thread, and the inspector follows on its own
		UnitManager.geti().selectUnitSystem("us");
		idle();
		// The inspector is laid out again for the new units.
		myInspector.validate();
		texts = AppHost.findTexts(myInspector);
		// 11 °C is 51.8 °F, shown as 52. 4.6 and 8.2 m/s are 10.3 and 18.3 mph, shown as 10 and
		// 18. 1012.6 mbar is 29.90 in.
		assertTrue(texts.toString(), texts.contains("52\u00b0"));
		assertTrue(texts.toString(), texts.contains("Wind  10-18 mph SW"));
		assertTrue(texts.toString(), texts.contains("Pressure  29.90 in"));
		assertTrue(texts.toString(), !texts.contains("11\u00b0"));
	}
}
