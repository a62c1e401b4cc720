/*
 * Drives a car along its lane with optional stops. doStart subscribes to the car's exit and stop
 * events, picks a target and starts the car. Reaching a stop sets a random countdown, which doTick
 * runs down before choosing a new target and restarting the car. Exiting finishes the script, and
 * doFinish unsubscribes both listeners.
 */
package yo.lib.town.car;

import java.util.List;

import rs.lib.Range;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.town.street.StreetLocation;

public class ClassicCarStreetRideScript extends CarScript {
	
	static final Range POI_STOP_RANGE = new Range(2000, 10000);
	/**
	 * Holds the milliseconds left in the current stop. A value of -1 means no countdown is
	 * running.
	 */
	float myStopFinishMs;
	
	
	public ClassicCarStreetRideScript(Car car) {
		super(car);
	}
	
	@Override
	protected void doStart() {
		myCar.onExit.add(onExit);

		myCar.onPoiStop.add(onPoiStop);
		

		StreetLocation loc = randomisePoi();
		myCar.setPoi(loc);
		
		myCar.start();
		
	}
	
	@Override
	protected void doFinish() {
		myCar.onExit.remove(onExit);

		myCar.onPoiStop.remove(onPoiStop);

	}
	
	@Override
	protected void doTick(float deltaMs) {
		if (myStopFinishMs == -1)
			return;
		
		// Once the time passes zero, the countdown is marked idle first, so the restart happens
		// only once per stop.
		myStopFinishMs -= deltaMs;
		if (myStopFinishMs < 0) {
			myStopFinishMs = -1;
			handleStopFinish();
		}
	}
	
	private void handleStopFinish() {
		
		StreetLocation loc = randomisePoi();
		myCar.setPoi(loc);
	
		myCar.start();
		
	}
	
	private EventListener onPoiStop = new EventListener() {
		
		@Override
		public void onEvent(Event e) {

			// Draws a pause of 2000 to 10000 ms for this stop.
			myStopFinishMs = (float)POI_STOP_RANGE.randomise();

		}
	};

	private EventListener onExit = new EventListener() {
		
		@Override
		public void onEvent(Event e) {

			
			finish();
		}
	};
	
	private StreetLocation randomisePoi() {
		StreetLocation loc = null;
		// Four times in five no target is chosen. Otherwise a uniformly random point of interest
		// is taken from the lane, and the result is null if the lane has no list.
		if (Math.random() < 0.8)
			return loc;

		List<StreetLocation> pois = myCar.getLane().pois;
		if (pois == null)
			return loc;

		int i = (int)(Math.random() * pois.size());

		loc = pois.get(i);
		return loc;

	}
}
