package yo.wallpaper.model.options;

import rs.lib.json.JsonUtil;

import yo.host.model.options.Options;

/**
 * The live wallpaper's options, in the "wallpaper" node of the options: animated (dynamic) or a
 * still picture redrawn now and then, parallax, the sound volume (0 to 1, silent unless the user
 * turns it up) and the landscape chosen for it (null: home's own landscape).
 */
public class OptionsWallpaper {

	public static boolean isDynamicMode() {
		// Defaults to true: with nothing stored, the wallpaper is animated.
		return JsonUtil.getBoolean(Options.geti().getJson(), "wallpaper/dynamic", true);
	}

	public static void setDynamicMode(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "wallpaper/dynamic", value);
		// This only marks the options changed; the caller applies them, as
		// WallpaperSettingsActivity does on pause.
		Options.geti().invalidate();
	}

	public static boolean isParallaxEnabled() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "wallpaper/parallax", true);
	}

	public static void setParallaxEnabled(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "wallpaper/parallax", value);
		Options.geti().invalidate();
	}

	public static float getSoundVolume() {
		// Defaults to 0, so the wallpaper stays silent until a volume is stored.
		return JsonUtil.getFloat(Options.geti().getJson(), "wallpaper/soundVolume", 0);
	}

	public static void setSoundVolume(float value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "wallpaper/soundVolume", value);
		Options.geti().invalidate();
	}

	public static String getSelectedLandscape() {
		// There is no default: null when no landscape was chosen.
		return JsonUtil.getAttribute(Options.geti().getJson(), "wallpaper/landscape");
	}
}
