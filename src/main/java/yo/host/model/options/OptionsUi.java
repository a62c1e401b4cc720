package yo.host.model.options;

import rs.lib.json.JsonUtil;

/**
 * The HUD options, in the "ui" node of the options: the full HUD (or only the header), and which
 * of its components ("header", "forecastPanel", "timeBar") are shown. Everything is shown unless
 * set otherwise.
 */
public class OptionsUi {

	public static boolean isFullHud() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "ui/fullHud", true);
	}

	public static void setFullHud(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "ui/fullHud", value);
		Options.geti().invalidate();
	}

	public static boolean isComponentVisible(String id) {
		return JsonUtil.getBoolean(Options.geti().getJson(), "ui/component/" + id + "/visible", true);
	}
}
