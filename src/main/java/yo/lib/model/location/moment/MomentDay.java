package yo.lib.model.location.moment;

import java.util.Date;

import rs.lib.time.TimeUtil;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.climate.SeasonMap;

/**
 * The local day of the moment model's moment: its week day and the season, which follows the
 * hemisphere of the location (southern seasons are half a year off).
 */
public class MomentDay {
	private static final String NORTH_SEASONS = "3.15:spring/5.20:summer/9.15:autumn/11.1:naked/12.1:winter";
	private static final String SOUTH_SEASONS = "3.15:autumn/5.1:naked/6.1:winter/9.15:spring/11.20:summer";
	/**
	 * The notable date of St. Valentine's Day, February 14.
	 */
	private static final int VALENTINES_DAY = 2;

	private MomentModel myHost;
	private SeasonMap myNorthSeasons = new SeasonMap(NORTH_SEASONS);
	private SeasonMap mySouthSeasons = new SeasonMap(SOUTH_SEASONS);
	private String mySeasonId;
	private String myDebugSeasonId;

	MomentDay(MomentModel host) {
		myHost = host;
	}

	/**
	 * One of the SeasonMap season ids.
	 */
	public String getSeasonId() {
		return myDebugSeasonId != null ? myDebugSeasonId : mySeasonId;
	}

	/**
	 * A season shown whatever the date; null to follow the date again.
	 */
	public void setDebugSeasonId(String seasonId) {
		myDebugSeasonId = seasonId;
		myHost.requestDelta().day = true;
		myHost.apply();
	}

	/**
	 * 0 for Sunday to 6 for Saturday.
	 */
	public int getWeekDay() {
		return myHost.moment.requestLocalTime().getDay();
	}

	/**
	 * Whether the day is the notable date of the id; the town decorates itself for
	 * VALENTINES_DAY.
	 */
	public boolean isNotableDate(int id) {
		Date date = myHost.moment.requestLocalTime();
		return id == VALENTINES_DAY && date.getMonth() == 1 && date.getDate() == 14;
	}

	public boolean isWeekend() {
		return TimeUtil.isWeekend(myHost.moment.requestLocalTime());
	}

	/**
	 * Returns whether the season changed.
	 */
	boolean update() {
		LocationInfo info = myHost.location.getInfo();
		boolean south = info != null && info.getEarthPosition().getLatitude() < 0;
		SeasonMap map = south ? mySouthSeasons : myNorthSeasons;
		Date date = myHost.moment.requestLocalTime();
		String seasonId = map.getSequence().get(map.findSeasonIndex(date)).seasonId;
		if (seasonId.equals(mySeasonId)) return false;
		mySeasonId = seasonId;
		return true;
	}
}
