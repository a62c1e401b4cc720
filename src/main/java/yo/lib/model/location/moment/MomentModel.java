package yo.lib.model.location.moment;

import rs.lib.astro.AstroEvents;
import rs.lib.astro.Util;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.weather.model.Weather;

/**
 * A location seen at a moment: live (now, on the location's clock) or a chosen local time in the
 * location's time zone. It follows the location, its weather and the moment, and keeps what
 * depends on them: the sun's position, the day and season, and the weather to show. Changes are
 * collected in a Delta that apply() dispatches on onChange; a change of the moment or the weather
 * applies at once. Lives on the thread that made it, which needs a Looper.
 */
public class MomentModel {
	/**
	 * Ticks the live moment on, so the sun, the day and the weather follow the clock.
	 */
	private static final long LIVE_TICK_MS = 60 * 1000;

	public String name;
	public Location location;
	public Moment moment = new Moment();
	public Weather weather;
	public MomentDay day;
	public MomentAstro astro = new MomentAstro();
	public MomentWeatherController weatherController;
	/**
	 * Dispatches a Delta.
	 */
	public Signal onChange = new Signal();

	private Delta myDelta;
	/**
	 * The local day last seen, as its midnight's ms.
	 */
	private long myDateMs;
	private Timer myLiveTimer = new Timer(LIVE_TICK_MS);

	/**
	 * What changed in a MomentModel.
	 */
	public static class Delta extends Event {
		/**
		 * Everything is to be read again.
		 */
		public boolean all = false;
		/**
		 * The location changed.
		 */
		public boolean world = false;
		public boolean moment = false;
		/**
		 * The sun moved.
		 */
		public boolean astro = false;
		/**
		 * The day or the season changed.
		 */
		public boolean day = false;
		public boolean weather = false;

		public Delta() {
			super("change");
		}
	}

	private EventListener onLocationChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			requestDelta().world = true;
			updateLocation();
			apply();
		}
	};

	private EventListener onLocationWeatherChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			weatherController.update();
			apply();
		}
	};

	private EventListener onMomentChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			requestDelta().moment = true;
			myLiveTimer.setPlay(moment.isLive());
			updateTime();
			apply();
		}
	};

	private EventListener onLiveTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateTime();
			apply();
		}
	};

	public MomentModel(Location location, String name) {
		this.location = location;
		this.name = name;
		day = new MomentDay(this);
		weatherController = new MomentWeatherController(this);
		updateLocation();
		moment.apply();
		myDelta = null;
		location.onChange.add(onLocationChange);
		location.weather.onChange.add(onLocationWeatherChange);
		moment.onChange.add(onMomentChange);
		myLiveTimer.onTick.add(onLiveTick);
		myLiveTimer.start();
	}

	public void dispose() {
		location.onChange.remove(onLocationChange);
		location.weather.onChange.remove(onLocationWeatherChange);
		moment.onChange.remove(onMomentChange);
		myLiveTimer.stop();
		myLiveTimer.onTick.remove(onLiveTick);
	}

	/**
	 * The sun is below the AstroEvents.SUN_RISE_SET elevation, as after sunset.
	 */
	public boolean isNight() {
		double elevation = astro.sunMoonState.sunPosition.elevation;
		return Math.sin(Util.toRadians(elevation)) < AstroEvents.getSinH0(AstroEvents.SUN_RISE_SET);
	}

	/**
	 * Marks everything changed, for views that take the model anew.
	 */
	public void invalidateAll() {
		Delta delta = requestDelta();
		delta.all = true;
		delta.world = true;
		delta.moment = true;
		delta.astro = true;
		delta.day = true;
		delta.weather = true;
		updateLocation();
	}

	/**
	 * Applies the moment first, so a moment changed without its own apply() is taken in.
	 */
	public void apply() {
		moment.apply();
		if (myDelta == null) return;
		Delta delta = myDelta;
		myDelta = null;
		onChange.dispatch(delta);
	}

	Delta requestDelta() {
		if (myDelta == null) myDelta = new Delta();
		return myDelta;
	}

	/**
	 * The moment keeps its local time when the time zone changes.
	 */
	private void updateLocation() {
		LocationInfo info = location.getInfo();
		if (info != null) moment.setTimeZone(info.getTimeZone());
		updateTime();
	}

	private void updateTime() {
		LocationInfo info = location.getInfo();
		if (astro.update(moment.requestGmt(), info != null ? info.getEarthPosition() : null)) requestDelta().astro = true;
		long dateMs = TimeUtil.getDateMs(moment.requestLocalTime());
		if (day.update() || dateMs != myDateMs) requestDelta().day = true;
		myDateMs = dateMs;
		weatherController.update();
	}
}
