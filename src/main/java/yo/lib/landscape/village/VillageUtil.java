package yo.lib.landscape.village;

import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.stage.model.YoStageModel;

/**
 * Helpers shared by the village parts.
 */
public class VillageUtil {

	/**
	 * The colour group of things that snow covers: "snow" in winter, else null (the ground).
	 */
	public static String getSnowWhenWinter(YoStageModel model) {
		// Seasons are compared by id; only SEASON_WINTER gives "snow".
		return RsUtil.equal(model.getDay().getSeasonId(), SeasonMap.SEASON_WINTER) ? "snow" : null;
	}
}
