package yo.lib.stage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.lib.RsSystemContext;
import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;

/**
 * The stage model lights the stage by the sun at the location and moment, and by the weather.
 */
@RunWith(RobolectricTestRunner.class)
public class YoStageModelTest {
	private Location myLocation;
	private MomentModel myMomentModel;
	private YoStageModel myModel;
	private ArrayList<YoStageModelDelta> myDeltas = new ArrayList<YoStageModelDelta>();

	@Before
	public void setUp() throws Exception {
		RsSystemContext.initialize(RuntimeEnvironment.getApplication());
		// The sun is worked out from these coordinates and this time zone. The info is read before
		// the location takes the id.
		LocationInfoCollection.geti().readServerInfoFromJson(new JSONObject(
				"{\"id\": \"1275339\", \"name\": \"Mumbai\", \"country\": \"IN\", \"lat\": 19.07283, \"lon\": 72.88261, \"tz\": \"Asia/Kolkata\"}"));
		myLocation = new Location(new LocationManager(RuntimeEnvironment.getApplication()), "test");
		myLocation.setLocationId("1275339");
		myMomentModel = new MomentModel(myLocation, "test");
		myModel = new YoStageModel(myMomentModel, null);
		myModel.onChange.add(new EventListener() {
			@Override
			public void onEvent(Event e) {
				// Records every change delta, so the tests can check which parts changed.
				myDeltas.add((YoStageModelDelta) ((DeltaEvent) e).delta);
			}
		});
	}

	@After
	public void tearDown() {
		myModel.dispose();
		myMomentModel.dispose();
		myLocation.dispose();
	}

	@Test
	public void dayLightAtNoonAndNightLightAtMidnight() {
		float[] v = CtvUtil.createVector();

		// Local noon in midsummer, at 19° north, when the sun is nearly overhead.
		showLocalTime("2013-06-21T12:00:00");
		assertTrue(myDeltas.get(myDeltas.size() - 1).light);
		assertFalse(myModel.light.isDarkForHuman());
		assertTrue(myModel.light.findAmbientLightLuminance() > 0.95f);
		// At noon the transform leaves colours almost untouched, with components 0 and 2 at 1.
		myModel.findColorTransform(v, 0);
		assertEquals(1, v[0], 0.01f);
		assertEquals(1, v[2], 0.01f);
		float daySkyLuminance = ColorUtil.getHumanLuminance(myModel.getSkyModel().findGradientColorForRatio(0));

		// The following midnight, local time.
		showLocalTime("2013-06-22T00:00:00");
		assertTrue(myDeltas.get(myDeltas.size() - 1).light);
		assertTrue(myModel.light.isDarkForHuman());
		assertTrue(myModel.light.findAmbientLightLuminance() < 0.3f);
		myModel.findColorTransform(v, 0);
		assertTrue(v[0] < 0.3f);
		// things that shine by themselves stay bright at night
		myModel.findColorTransform(v, 0, "light");
		assertEquals(1, v[0], 0.01f);
		// At night the sky at gradient ratio 0 is less than a quarter as bright as at noon.
		assertTrue(ColorUtil.getHumanLuminance(myModel.getSkyModel().findGradientColorForRatio(0)) < daySkyLuminance / 4);
	}

	@Test
	public void rainInTheWeatherShowsAsPrecipitation() {
		showLocalTime("2013-06-21T12:00:00");
		float clearLuminance = myModel.light.findAmbientLightLuminance();
		assertFalse(myModel.getSkyModel().isCoveredWithClouds());
		// The deltas are cleared, so only those caused by the weather change are counted.
		myDeltas.clear();

		Weather weather = new Weather();
		weather.have = true;
		weather.sky.clouds.value = "overcast";
		weather.sky.precipitation.mode = "rain";
		weather.sky.precipitation.intensity = "heavy";
		// Setting the debug weather sends exactly one change, flagged for both weather and light.
		myMomentModel.weatherController.setDebugWeather(weather);

		assertEquals(1, myDeltas.size());
		assertTrue(myDeltas.get(0).weather);
		assertTrue(myDeltas.get(0).light);
		assertTrue(myModel.getWeather().sky.precipitation.isRain());
		assertTrue(myModel.getSkyModel().isCoveredWithClouds());
		// the rain clouds darken the day
		assertTrue(myModel.light.findAmbientLightLuminance() < clearLuminance - 0.2f);
		assertTrue(ColorUtil.getHumanLuminance(myModel.light.getOvercastSheetLightColor()) < 0.9f);
	}

	private void showLocalTime(String time) {
		myMomentModel.moment.setLocalTime(TimeUtil.parseIsoDateAndTime(time));
		myMomentModel.apply();
	}
}
