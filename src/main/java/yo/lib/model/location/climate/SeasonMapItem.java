package yo.lib.model.location.climate;

import java.util.Date;

import rs.lib.time.TimeUtil;

/**
 * One entry of a SeasonMap: the day its season starts on (null for an undated entry) and the
 * season id.
 */
public class SeasonMapItem {
	public Date date;
	public String seasonId;

	public SeasonMapItem(Date date, String seasonId) {
		this.date = date;
		this.seasonId = seasonId;
	}

	public SeasonMapItem(SeasonMapItem item) {
		date = item.date == null ? null : TimeUtil.clone(item.date);
		seasonId = item.seasonId;
	}

	/**
	 * The form SeasonMap parses, e.g. "6.5:summer", or the bare season id when undated.
	 */
	@Override
	public String toString() {
		if (date == null) return seasonId;
		return (date.getMonth() + 1) + "." + date.getDate() + ":" + seasonId;
	}
}
