package yo.host.model.options;

import rs.lib.json.JsonUtil;

/**
 * The weather notification, in the "notification" node of the options: shown, on the lock screen
 * and with the temperature in the status bar, unless the user turns these off.
 */
public class OptionsNotification {

	public static boolean isNotificationsEnabled() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "notification/enabled", true);
	}

	public static void setNotificationsEnabled(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "notification/enabled", value);
		Options.geti().invalidate();
	}

	public static boolean showOnLockScreen() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "notification/showOnLockScreen", true);
	}

	public static void setShowOnLockScreen(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "notification/showOnLockScreen", value);
		Options.geti().invalidate();
	}

	public static boolean isTemperatureEnabled() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "notification/temperature", true);
	}

	public static void setTemperatureEnabled(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "notification/temperature", value);
		Options.geti().invalidate();
	}
}
