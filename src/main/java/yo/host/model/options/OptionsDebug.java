package yo.host.model.options;

import rs.lib.json.JsonUtil;

/**
 * The debug options, in the "debug" node of the options. All of them are off unless set.
 */
public class OptionsDebug {

	public static boolean isDebugMode() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "debug/debugMode", false);
	}

	public static void setDebugMode(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "debug/debugMode", value);
		Options.geti().invalidate();
	}

	public static boolean isFpsCounterVisible() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "debug/fpsCounter", false);
	}

	public static void setFpsCounterVisible(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "debug/fpsCounter", value);
		Options.geti().invalidate();
	}

	public static boolean isPanelVisible() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "debug/panel", false);
	}

	public static void setPanelVisible(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "debug/panel", value);
		Options.geti().invalidate();
	}

	/**
	 * Dragging the time uses D.dragHoursPerInch.
	 */
	public static boolean isVirtualReality() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "debug/virtualReality", false);
	}

	/**
	 * Whether the copyright bar is hidden, for clean screenshots. The callers know it by this
	 * shrunk name.
	 */
	public static boolean c() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "debug/hideCopyright", false);
	}
}
