/*
 * Keeps the number of cars near a target that follows the local hour of day. A static interpolator
 * maps the hour to an expected car count. That count and an average car life go to a
 * UnitSpawnController, which raises onSpawn when a new car is due. afterAdded and afterRemoved
 * keep the controller's live count in step with the tracked cars. start() first fills the street
 * up to the target and then schedules spawns. Each moment change reschedules them.
 */
package yo.lib.town.street;

import java.util.ArrayList;

import rs.lib.IntegerInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.car.Car;
import yo.lib.town.car.ClassicCarFactory;
import yo.lib.town.car.ClassicCarStreetRideScript;

public class CarsController {
	/**
	 * This is the average life given to the spawn controller with every schedule.
	 */
	private static final long AVERAGE_CAR_LIFE = 15*1000; // milliseconds
	
	/**
	 * Hour-to-car-count curve: one car at midnight, rising to a morning level of 4 at 09:00, a
	 * peak of 5 at 19:00, then tapering to 2 at 23:00.
	 */
	private final static IntegerInterpolator ourDensityInterpolator = new IntegerInterpolator(new InterpolatorPoint[] {
	    new InterpolatorPoint(0, 1),
	    new InterpolatorPoint(7, 2),
	    new InterpolatorPoint(9, 4),
	    new InterpolatorPoint(11, 3),
	    new InterpolatorPoint(19, 5),
	    new InterpolatorPoint(21, 4),
	    new InterpolatorPoint(22, 3),
	    new InterpolatorPoint(23, 2)
	});

	/**
	 * These cars are tracked through afterAdded and afterRemoved, and their count drives the spawn
	 * controller.
	 */
	private ArrayList<Car> myCars = new ArrayList<Car>();
	private StreetLife myHost;
	private ClassicCarFactory myFactory;
	private UnitSpawnController mySpawnController;
	
	public CarsController(StreetLife streetLife) {
		myHost = streetLife;
		myFactory = new ClassicCarFactory(myHost);
		
		Ticker ticker = myHost.getLandscape().getStageModel().ticker;
		
		mySpawnController = new UnitSpawnController(ticker);
		mySpawnController.onSpawn.add(mySpawnControllerOnSpawnListener);
	}

	public void dispose() {
		myHost.getLandscape().getStageModel().onChange.remove(myStageModelOnChangeListener);
		mySpawnController.onSpawn.remove(mySpawnControllerOnSpawnListener);
		mySpawnController.dispose();
		mySpawnController = null;
	}
	
	private final EventListener myStageModelOnChangeListener = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			YoStageModelDelta delta = (YoStageModelDelta)((DeltaEvent)event).delta;
			if(delta.momentModelDelta == null || !delta.momentModelDelta.moment) return;
			
			scheduleSpawn();
		}
	};
	
	public void start() {
		if(!StreetLife.SPAWN_CARS) return;
		
		saturate();
		scheduleSpawn();
		
		myHost.getLandscape().getStageModel().onChange.add(myStageModelOnChangeListener );
	}
	
	public void afterAdded(Car car) {
		myCars.add(car);
		onCountChange();
	}
	
	public void afterRemoved(Car car) {
		// The car is removed by its index so the matching list entry is taken out.
		int i = myCars.indexOf(car);
		myCars.remove(i);
		onCountChange();
	}
	
	private void saturate() {
		// The street is filled only when the spawn controller has no fixed delay, that is, when
		// fixedDelay is NaN.
		if(!Float.isNaN(mySpawnController.fixedDelay)) return;
		
		int fixedCount = findExpectedCount();
		// For example, at 19:00 the target is 5; with 2 cars present, 3 are created. When the
		// street already meets or exceeds the target, nothing is created.
		int needCreate = fixedCount - myCars.size();
		int needRemove = -needCreate;
		ArrayList<Car> cars = new ArrayList<Car>();
		for(int i = 0; i < needCreate; i++) {
			Car car = createRandomCar();
			car.randomiseSpawnLocation();
			cars.add(car);
		}
		
		// All cars are created and placed before any of them starts.
		int n = cars.size();
		for(int i = 0; i < n; i++) {
			Car car = cars.get(i);
			car.start();
		}
	}
	
	private void onCountChange() {
		mySpawnController.setUnitCount(myCars.size());
	}
	
	private final EventListener mySpawnControllerOnSpawnListener = new EventListener() {
		public void onEvent(Event event) {
			spawn(true);
			// After each spawn, the target and average life are recomputed and the next spawn is
			// scheduled.
			scheduleSpawn();
		}
	};

	final void scheduleSpawn()
	{
		if(!StreetLife.SPAWN_CARS) return;
		
		int expectedCount = findExpectedCount();
		
		mySpawnController.setAverageUnitLife(AVERAGE_CAR_LIFE);
		mySpawnController.setExpectedUnitCount(expectedCount);
		mySpawnController.schedule();
	}
	
	public void spawn(boolean snapToLeft) {
		Car car = createRandomCar();
		// An entering car is placed at a street entrance, while a car filling the street is placed
		// at a random spawn location.
		if(snapToLeft)
			car.randomiseEntranceLocation();
		else
			car.randomiseSpawnLocation();
		
		car.runScript(new ClassicCarStreetRideScript(car));
	}
	
	private Car createRandomCar() {
		return getFactory().randomise();
	}
	
	private int findExpectedCount() {
		if(!StreetLife.SPAWN_CARS)return 0;
		
		float realHour = myHost.getLandscape().getStageModel().moment.getLocalRealHour();
		// The hour is fractional, such as 19.5. The interpolator's result is unboxed to an int.
		int expectedCount = (Integer)ourDensityInterpolator.get(realHour);
		return expectedCount;
	}

	public ClassicCarFactory getFactory() {
		return myFactory;
	}
}
