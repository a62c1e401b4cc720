/*
 * Holds a yearly sequence of seasons parsed from text such as "6.5:summer" items joined by "/",
 * with each date placed in 2013. It answers which season a date falls in and which neighbouring
 * season is nearer. parse fills mySequence, which findSeasonIndex, findSeasonIndexForId and
 * findClosestSeasonToDate then read, so parse must have run; a null text in the constructor leaves
 * mySequence null. SEASONS holds the five valid ids and SEASON_NAMES their display names.
 */
package yo.lib.model.location.climate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rs.lib.D;
import rs.lib.QueueCache;
import rs.lib.time.TimeUtil;

public class SeasonMap {
	public static ArrayList<String> SEASONS = new ArrayList<String>();
	public static HashMap<String, String> SEASON_NAMES = new HashMap<String, String>();
	
	public static String SEASON_WINTER = "winter";
	public static String SEASON_SPRING = "spring";
	public static String SEASON_SUMMER = "summer";
	public static String SEASON_AUTUMN = "autumn";
	public static String SEASON_NAKED = "naked";
	
	static {
		SEASONS.add(SEASON_WINTER);
		SEASONS.add(SEASON_SPRING);
		SEASONS.add(SEASON_SUMMER);
		SEASONS.add(SEASON_AUTUMN);
		SEASONS.add(SEASON_NAKED);
		//TODO: change to resources
		SEASON_NAMES.put(SeasonMap.SEASON_WINTER, "Winter");
		SEASON_NAMES.put(SeasonMap.SEASON_SPRING, "Spring");
		SEASON_NAMES.put(SeasonMap.SEASON_SUMMER, "Summer");
		SEASON_NAMES.put(SeasonMap.SEASON_AUTUMN, "Autumn");
		SEASON_NAMES.put(SeasonMap.SEASON_NAKED, "Naked");
	}
	
	public SeasonMap(String text)
	{
		if (text != null)
			parse(text);
		
		myText = text;
	}

	public void parse(String text) {
		myText = text;
		
		int previndex = 0;
		
		mySequence = new ArrayList<SeasonMapItem>();

		// Items without a colon are skipped unless the whole text is a single item; "summer" alone
		// becomes one undated item through column_index 0.
		String [] items = text.split("/");

		for (int i =0 ; i < items.length; i++)
		{
			String titem = items[i];

			String tdate = null;
			int column_index = titem.indexOf(":");
			if (column_index == -1)
				if (items.length == 1)
					column_index = 0;
				else
				{
					D.severe("format error, column is missing, titem  " + titem);
					continue;
				}
			if (column_index != 0)
				tdate = titem.substring(0, column_index);
			
			String seasonId = titem;
			if (column_index != 0)
				seasonId = titem.substring(column_index + 1);
			
			if (!isValidSeasonId(seasonId))
			{
				D.severe("seasonId is invalid, value: " + seasonId);
				continue;
			}
			
			// Undated items go at the end and don't move previndex.
			if (tdate == null)
			{
				SeasonMapItem seasonMapItem = new SeasonMapItem(null, seasonId);
				mySequence.add(seasonMapItem);
				
				continue;
			}
			//0123456
			//6.5:summer
			int dot_index = tdate.indexOf(".");
			if (dot_index == -1)
			{
				D.severe("format error, dot is missing, tdate  " + tdate);
				continue;
			}
			String tmonth_str = tdate.substring(0, dot_index);
			String tday_str = tdate.substring(dot_index + 1);
			int tmonth;
			int tday;
			try
			{
				tmonth = Integer.valueOf(tmonth_str);
				tday = Integer.valueOf(tday_str);
			}
			catch (NumberFormatException e)
			{
				D.severe("date format error, tdate  " + tdate);
				continue;
			}
			
			Date date = new Date();
			
			// For "6.5", tday 5 gives int0 = 4 plus the day offset TimeUtil returns for month 6 in
			// 2013; the result is milliseconds after MS_1_JAN_2013, shifted by the timezone offset
			// in minutes.
			long int0 = (tday - 1) + TimeUtil.getMonthOffsetInDays(tmonth, 2013);
			long ms_int0 = (int0 * 86400000L) + (TimeUtil.timezoneOffset * 60L * 1000L);
			long ms = TimeUtil.MS_1_JAN_2013 + ms_int0;
			//timezone offset, apply two hours more
			ms = ms + 2 * 60 * 60 * 1000;  
			date.setTime(ms);
			
			SeasonMapItem seasonMapItem = new SeasonMapItem(date, seasonId);
			
			// The new item is compared only with the item inserted just before it and, by the sign
			// of getDayDelta, goes before or after that one; the rest of the sequence isn't
			// sorted.
			if (previndex != 0)
			{
				SeasonMapItem seasonMapItemPrev = mySequence.get(previndex - 1);
				if (TimeUtil.getDayDelta(seasonMapItemPrev.date, seasonMapItem.date) >= 0)
					previndex--;
			}
				
			mySequence.add(previndex++, seasonMapItem);
		}
	}
	
 	private String myText;
	private List<SeasonMapItem> mySequence;
	private String myName;
	
	private QueueCache myDateToSeasonIndexCache;
	
	/**
	 * Results are cached under the ISO date-time string in a QueueCache of two entries, and the
	 * oldest entry is shifted out when it grows past two. A NaN result, which the empty-sequence
	 * case gives, is still pushed but reads as a miss, so it is recomputed each time; the int cast
	 * turns it into 0.
	 */
	public int findSeasonIndex(Date date)
	{
		QueueCache cache = myDateToSeasonIndexCache;
		
		if (cache == null)
			cache = myDateToSeasonIndexCache = new QueueCache(2);
		
		String key = TimeUtil.formatIsoDateAndTime(date, Float.NaN);
		Object cacheObject = cache.getItem(key);
		float cacheItem;
		if (cacheObject == null || !(cacheObject instanceof Float))
			cacheItem = Float.NaN;
		else
			cacheItem = (Float)cacheObject;
		
		if (Float.isNaN(cacheItem))
		{
			cacheItem = findSeasonIndexImpl(date);
			if (cache.getLength() > 2)
				cache.shift();
			
			cache.push(key, cacheItem);
		}
		
		return (int)cacheItem;
	}
	
	/**
	 * Finds the first item whose date is later than the given date and returns the index before
	 * it, wrapping around. With three items, a date before item 0 gives (0 - 1 + 3) % 3 = 2, the
	 * previous year's last season; a date after every item also gives 2.
	 */
	private float findSeasonIndexImpl(Date date) {
		int nSeasons;
		List<SeasonMapItem> seasonSequence = mySequence;
		
		if ((nSeasons = seasonSequence.size()) == 0)
		{
			D.severe("SeasonMap.findSeasonIndex(), season sequence is empty");
			return Float.NaN;
		}
			
		for(int i = 0 ; i < seasonSequence.size() ; i++)
		{
			int res = TimeUtil.compareDatesSlow(date, seasonSequence.get(i).date, false);
			if (res < 0)
			{
				int j = (i - 1 + nSeasons) % nSeasons;
				return j;
			}
		}
		return nSeasons - 1;
	}
	
	/**
	 * Returns the index of the first item with that id, or -1 if none has it.
	 */
	public int findSeasonIndexForId(String seasonId)
	{
		int index = -1;
		List<SeasonMapItem> seasonSequence = mySequence;
			
		for(int i = 0 ; i < seasonSequence.size() ; i++)
		{
			String itemSeasonId = seasonSequence.get(i).seasonId;
			if (itemSeasonId.equals(seasonId))
			{
				index = i;
				break;
			}
		}

		return index;
	}
	
	/**
	 * Returns a copy of whichever neighbour of seasonIndex, the previous or the next, has its
	 * month-and-day anniversary nearer to date. A tie goes to the next item. With one item,
	 * seasonIndex must be 0; with two, the other item is always returned.
	 */
	public SeasonMapItem findClosestSeasonToDate(int seasonIndex, Date date)
	{
		List<SeasonMapItem> seasonSequence = getSequence();
		
		SeasonMapItem closestSeasonItem;
		
		if (seasonSequence == null)
		{
			D.severe("season sequence is missing");
			return null;
		}
			
		if (seasonSequence.size() == 0)
		{
			D.severe("season sequence is empty");
			closestSeasonItem = null;
			return closestSeasonItem;
		}
		else
			if (seasonSequence.size() == 1)
			{
				closestSeasonItem = new SeasonMapItem(seasonSequence.get(seasonIndex));
				return closestSeasonItem;
			}
		
		int item1Ix = (seasonIndex - 1 + seasonSequence.size()) % seasonSequence.size();
		closestSeasonItem = new SeasonMapItem(seasonSequence.get(item1Ix));
		
		if (seasonSequence.size() == 2)
			return closestSeasonItem;
		int item2Ix = (seasonIndex + 1) % seasonSequence.size();
		SeasonMapItem item2 = new SeasonMapItem(seasonSequence.get(item2Ix));
		
		Date date0 = TimeUtil.clone(date);
		// The month and day are taken from the previous item, and then from the next item. The
		// day is set to 1 first, so that the 31st doesn't roll the month over.
		date0.setDate(1);
		date0.setMonth(closestSeasonItem.date.getMonth());
		date0.setDate(closestSeasonItem.date.getDate());
		
		long daysDelta1 = TimeUtil.getDayDelta(date, date0);
		// If the previous item's anniversary falls on the wrong side of date, it is moved back one
		// year.
		if (daysDelta1 < 0)
		{
			date0.setYear(date0.getYear() - 1);
			daysDelta1 = TimeUtil.getDayDelta(date, date0);
		}
		if (daysDelta1 < 0 || daysDelta1 > 366)
			D.severe("unexpected prevDelta value, prevDelta=" + daysDelta1);
		
		// date0 keeps any year already subtracted above, and only one year is added back here.
		// Values outside 0 to 366 are logged and still used.
		date0.setMonth(item2.date.getMonth());
		date0.setDate(item2.date.getDate());
		long dateDaysDelta2 = TimeUtil.getDayDelta(date0, date);
		if (dateDaysDelta2 < 0)
		{
			date0.setYear(date0.getYear() + 1);
			dateDaysDelta2 = TimeUtil.getDayDelta(date0, date);
		}
		if (dateDaysDelta2 < 0 || dateDaysDelta2 > 366)
			D.severe("unexpected nextDelta value, nextDelta=" + dateDaysDelta2);
		
		if (daysDelta1 < dateDaysDelta2)
			item2 = closestSeasonItem;
		
		closestSeasonItem = item2;
		
		return closestSeasonItem;
	}

	public String getText()
	{
		return myText;
	}

	public List<SeasonMapItem> getSequence() {
		return mySequence;
	}

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		this.myName = name;
	}
	
	@Override
	public SeasonMap clone()
	{
		SeasonMap o = new SeasonMap(myText);
		return o;
	}

	/**
	 * Compares with equals against SEASONS; null gives false.
	 */
	public static Boolean isValidSeasonId(String seasonId) {
		Boolean res = SEASONS.contains(seasonId);
		return res;
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder(); 
		if (myName != null)
			sb.append(myName).append(", ");
		for (SeasonMapItem item : mySequence)
		{
			if (sb.length() != 0)
				sb.append("/");
			String smi = item.toString();
			sb.append(smi);
		}
		String res = sb.toString();
		return res;
	}
};
