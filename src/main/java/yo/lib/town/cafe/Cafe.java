/*
 * Models a street cafe. It tracks whether the cafe is open from the local hour and the
 * openTime/closeTime window, announces changes through onOpenChange, and mirrors that window onto
 * an attached room's sleep and wake times. It holds tables and chairs, picks random or free chairs
 * for visitors, and compares real seat occupancy with an expected occupancy curve chosen by
 * weekday and hour. The constructor adds the stage-model listener and dispose removes it; after
 * dispose, any method that reads the street life can no longer be used.
 */
package yo.lib.town.cafe;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.FloatInterpolator;
import rs.lib.InterpolatorPoint;
import rs.lib.Range;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.town.house.Room;
import yo.lib.town.street.StreetLife;

public class Cafe {

	/**
	 * These are expected occupancy curves keyed by local hour. Weekdays 5, 6 and 0 each get their
	 * own curve, and every other weekday value uses this one.
	 */
	private static final FloatInterpolator ourWorkdaysDensityInterpolator = new FloatInterpolator(new InterpolatorPoint[] {
		new InterpolatorPoint(0, 0),
		new InterpolatorPoint(7, 0), new InterpolatorPoint(8, 0.2f), new InterpolatorPoint(12, 0.2f), 
			new InterpolatorPoint(13, 0.7f), new InterpolatorPoint(15, 0.7f), 
			new InterpolatorPoint(16, 0.2f), new InterpolatorPoint(18, 0.5f), new InterpolatorPoint(20, 0.7f), new InterpolatorPoint(23, 0.2f)
	});
	
	private static final FloatInterpolator ourFridayDensityInterpolator = new FloatInterpolator(new InterpolatorPoint[] {
		new InterpolatorPoint(2, 0), 
		new InterpolatorPoint(8, 0.2f), new InterpolatorPoint(12, 0.2f), 
			new InterpolatorPoint(13, 0.7f), new InterpolatorPoint(15, 0.7f), 
			new InterpolatorPoint(16, 0.2f), new InterpolatorPoint(17, 0.2f), new InterpolatorPoint(18, 0.7f), 
			new InterpolatorPoint(20, 1f), new InterpolatorPoint(22, 1f), new InterpolatorPoint(23, 0.5f)
	});
	
	private static final FloatInterpolator ourSaturdayDensityInterpolator = new FloatInterpolator(new InterpolatorPoint[] {
		new InterpolatorPoint(2, 0), 
		new InterpolatorPoint(7, 0), new InterpolatorPoint(8, 0.2f), new InterpolatorPoint(12, 0.5f), 
			new InterpolatorPoint(18, 0.7f), new InterpolatorPoint(20, 1), new InterpolatorPoint(22, 1), new InterpolatorPoint(23, 0.5f)
	});
	
	private static final FloatInterpolator ourSundayDensityInterpolator = new FloatInterpolator(new InterpolatorPoint[] {
		new InterpolatorPoint(0, 0),
		new InterpolatorPoint(7, 0), new InterpolatorPoint(8, 0.2f), new InterpolatorPoint(12, 0.5f), 
			new InterpolatorPoint(18, 0.5f), new InterpolatorPoint(20, 0.2f)
	});
	
	private final EventListener onStageModelChange = new EventListener() {

		@Override
		public void onEvent(Event event) {
			YoStageModelDelta d = (YoStageModelDelta)((DeltaEvent)event).delta;
			if (d.day) updateOpenCloseTime();
			
			// The open state is recomputed on every stage change, and onOpenChange fires only when
			// the result differs from the cached value.
			boolean isOpen = checkOpen();
			if (myIsOpen != isOpen) {
				myIsOpen = isOpen;
				onOpenChange.dispatch(null);
			}
		}
		
	};

	public Signal onOpenChange = new Signal();

	public Range stayRange = new Range(30 * 1000, 60 * 1000);

	private Room myRoom = null;
	public float openTime = 9;
	/**
	 * The default window opens at 9 and closes at 1, and checkOpen passes both values to
	 * TimeUtil.isTimeInside.
	 */
	public float closeTime = 1;

	boolean myIsOpen = false;

	private ArrayList<CafeTable> myTables = new ArrayList<CafeTable>();
	private ArrayList<CafeChairLocation> myChairs = new ArrayList<CafeChairLocation>();
	private StreetLife myStreetLife;
	
	public Cafe (StreetLife streetLife) {
		myStreetLife = streetLife;
		streetLife.getLandscape().getStageModel().onChange.add(onStageModelChange);
		myIsOpen = checkOpen();
	}
	
	public void dispose () {
		myStreetLife.getLandscape().getStageModel().onChange.remove(onStageModelChange);
		myStreetLife = null;
	}
	
	public void attach () {
		DisplayObjectContainer street = myStreetLife.getContentDob();
		DisplayObjectContainer cafe = (DisplayObjectContainer) street.getChildByName("cafe");
		String season = myStreetLife.getLandscape().getStageModel().getDay().getSeasonId();
		// Winter and naked seasons hide every vase; in any other season each vase is hidden with a
		// 10% chance.
		boolean isWarmSeason = RsUtil.equal(season, SeasonMap.SEASON_WINTER) || RsUtil.equal(season, SeasonMap.SEASON_NAKED);
		isWarmSeason = !isWarmSeason; 
		for (int i = 0, n = myTables.size(); i < n; i++) {
			CafeTable table = myTables.get(i); 
			DisplayObjectContainer tableMc = (DisplayObjectContainer)cafe.getChildByName(table.name);
			DisplayObject vase = tableMc.getChildByName("vase");
			if (!isWarmSeason || Math.random() < 0.1) vase.setVisible(false); 
		}
	}

	public void detach () {
		// Marks every chair as free again.
		for (int i = 0, n = myChairs.size(); i < n; i++) {
			CafeChairLocation chair = myChairs.get(i);
			chair.setBusy(false);
		}
	}
	
	final void updateOpenCloseTime() {
		// The room check is needed because updateRoomSleepWakeTime dereferences the room.
		if (myRoom != null) updateRoomSleepWakeTime();
	}

	public void setRoom(Room room) {
		if (myRoom == room) return;
		myRoom = room;
		updateRoomSleepWakeTime();
	}

	/**
	 * The room sleeps at closing and wakes at opening, using the field values at call time. Later
	 * edits to openTime or closeTime reach the room only on the next day change or on a setRoom
	 * with a different room.
	 */
	private void updateRoomSleepWakeTime() {
		myRoom.sleepTime = closeTime;
		myRoom.wakeTime = openTime;
	}

	public void addTable (CafeTable table) {
		myTables.add(table);
	}
	
	public void addChair(CafeChairLocation chair) {
		myChairs.add(chair);
		// Chairs are also registered as street locations, which needs the street life still set.
		myStreetLife.addLocation(chair);
	}

	public CafeChairLocation randomiseChair (boolean preferFreeChair) {
		CafeChairLocation chosen = null;
		if (!preferFreeChair) {
			int n = myChairs.size(); 
			// Any chair can be picked, busy or not; with no chairs, get(0) throws
			// IndexOutOfBoundsException.
			int indexToChoose = (int) (n * Math.random());
			chosen = myChairs.get(indexToChoose);
		} else {
			int busyCount = findBusyCount();
			int freeCount = myChairs.size() - busyCount;
			if (freeCount == 0) return null;
			// Picks the k-th free chair by skipping busy ones. With chairs [busy, free, busy,
			// free] and k = 1, the loop passes the first free chair, drops k to 0, and returns the
			// chair at index 3.
			int indexToChoose = (int) (freeCount * Math.random());
			for(int i = 0, n = myChairs.size(); i < n; i++) {
				CafeChairLocation chair = myChairs.get(i); 
				if (chair.man != null) continue;
				if (indexToChoose == 0) {
					chosen = chair;
					break;
				}
				indexToChoose--;
			}
			if (chosen == null) D.severe("randomiseChair(), unexpected code reach");
		}
		return chosen;
	}
	
	public int getChairCount() {
		return myChairs.size();
	}
	
	public boolean isOpen() {
		return myIsOpen;
	}

	final boolean checkOpen() {
		return TimeUtil.isTimeInside(myStreetLife.getLandscape().getStageModel().moment.getLocalRealHour(), openTime, closeTime);
	}

	public float findCurrentExpectedDensity() {
		MomentModel momentModel = myStreetLife.getLandscape().getStageModel().momentModel;
		int weekday = momentModel.day.getWeekDay();
		
		FloatInterpolator interpolator = ourWorkdaysDensityInterpolator;
		if (weekday == 5) interpolator = ourFridayDensityInterpolator; else 
		if (weekday == 6) interpolator = ourSaturdayDensityInterpolator; else 
		if (weekday == 0) interpolator = ourSundayDensityInterpolator;
		
		return interpolator.get(momentModel.moment.getLocalRealHour());
	}

	public float findDensity() {
		// Gives the fraction of occupied chairs, from 0 to 1; with no chairs the float division
		// gives NaN.
		return (float) findBusyCount() / myChairs.size(); 
	}

	private int findBusyCount() {
		int busyCount = 0;
		int n = myChairs.size();
		for (int i = 0; i < n; i++) {
			CafeChairLocation chair = myChairs.get(i);
			if (chair.man != null) busyCount++;
		}
		return busyCount;
	}

	public CafeChairLocation[] getChairPair() {
		// Returns the chairs at index 1 and 2, so at least three chairs must have been added.
		return new CafeChairLocation[] {myChairs.get(1), myChairs.get(2), };
	}
	
	public boolean isGoodWeather() {
		Weather weather = myStreetLife.getLandscape().getStageModel().getWeather();
		float temperature = weather.feelsLikeTemperature.safeValue;
		Precipitation precipitation = weather.sky.precipitation;
		// Rain, hail or a feels-like temperature under −5 counts as bad weather.
		boolean no = precipitation.isRain() || precipitation.isHail() || temperature < -5;
		return !no;
	}

}
