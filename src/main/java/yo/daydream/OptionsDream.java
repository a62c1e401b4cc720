package yo.daydream;

import rs.lib.json.JsonUtil;

import yo.host.model.options.Options;

/**
 * The daydream's options, in the "dream" node of the options: full screen, night mode (a very dim
 * display) and the sound volume, 0 to 1, silent unless the user turns it up.
 */
public class OptionsDream {

	/**
	 * Defaults apply when the node is missing: full screen on, night mode off, volume 0.
	 */
	public static boolean isFullscreen() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "dream/fullScreen", true);
	}

	public static void setFullscreen(boolean value) {
		// Each setter calls invalidate() so Options knows its JSON changed.
		JsonUtil.setAttribute(Options.geti().getJson(), "dream/fullScreen", value);
		Options.geti().invalidate();
	}

	public static boolean isNightMode() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "dream/nightMode", false);
	}

	public static void setNightMode(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "dream/nightMode", value);
		Options.geti().invalidate();
	}

	public static float getSoundVolume() {
		return JsonUtil.getFloat(Options.geti().getJson(), "dream/soundVolume", 0);
	}

	public static void setSoundVolume(float value) {
		// The value is stored as given; the 0 to 1 range is not checked here.
		JsonUtil.setAttribute(Options.geti().getJson(), "dream/soundVolume", value);
		Options.geti().invalidate();
	}
}
