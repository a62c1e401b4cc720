/*
 * Static accessors for general app preferences, kept as attributes of the JSON object returned by
 * Options.geti().getJson(), so every read and write goes straight to that one shared node. Getters
 * supply a default when a key is absent. Every setter except setLaunchCount calls
 * Options.geti().invalidate() after writing. Parallax and fun settings live in nested child
 * objects, which setters ask to be created while getters only look them up.
 */
package yo.host.model.options;

import java.util.Date;

import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;

public class OptionsGeneral {
	

	public static boolean isTutorialComplete() {
		// An absent key reads as false, so a fresh options object starts with the tutorial not
		// done.
		return JsonUtil.getBoolean(getNode(), "tutorialComplete", false);
	}
	
	public static void setTutorialComplete(boolean value) {
		JsonUtil.setAttribute(getNode(), "tutorialComplete", value);
		Options.geti().invalidate();
	}
	
	public static boolean isTutorialInspectorComplete() {
		return JsonUtil.getBoolean(getNode(), "tutorialInspectorComplete", false);
	}
	
	public static void setTutorialInspectorComplete(boolean value) {
		JsonUtil.setAttribute(getNode(), "tutorialInspectorComplete", value);
		Options.geti().invalidate();
	}
	public static boolean wasHudSwipedDown() {
		return JsonUtil.getBoolean(getNode(), "wasHudSwipedDown", false);
	}
	
	public static void markHudSwipedDown() {
		// One-way flag: returning early when it is already set skips a redundant write and
		// invalidate, and nothing here ever clears it.
		if (wasHudSwipedDown()) return;
		JsonUtil.setAttribute(getNode(), "wasHudSwipedDown", true);
		Options.geti().invalidate();
	}

	/**
	 * Mirrors wasHudSwipedDown under its own key, so the two directions are tracked independently.
	 */
	public static boolean wasHudSwipedUp() {
		return JsonUtil.getBoolean(getNode(), "wasHudSwipedUp", false);
	}
	
	public static void markHudSwipedUp() {
		if (wasHudSwipedUp()) return;
		JsonUtil.setAttribute(getNode(), "wasHudSwipedUp", true);
		Options.geti().invalidate();
	}
	
	public static boolean isStatusBarVisible() {
		// Defaults to true, so the status bar shows until it is explicitly turned off.
		return JsonUtil.getBoolean(getNode(), "showStatusBar", true);
	}
	
	public static void setStatusBarVisible(boolean value) {
		JsonUtil.setAttribute(getNode(), "showStatusBar", value);
		Options.geti().invalidate();
	}
	
	public static boolean isRateOfferSeen() {
		return JsonUtil.getBoolean(getNode(), "rateOfferSeen", false);
	}
	
	public static void setRateOfferSeen(boolean value) {
		JsonUtil.setAttribute(getNode(), "rateOfferSeen", value);
		Options.geti().invalidate();
	}
	
	public static void setNextRateOfferLaunchCount(int value) {
		JsonUtil.setAttribute(getNode(), "nextRateOfferLaunchCount", value);
		Options.geti().invalidate();
	}
	
	public static int getNextRateOfferLaunchCount() {
		// Defaults to 30 when no value has been stored.
		return JsonUtil.getInt(getNode(), "nextRateOfferLaunchCount", 30);
	}
	
	public static boolean isShowUnlimitedVsFreeAlert() {
		return JsonUtil.getBoolean(getNode(), "showUnlimitedVsFreeAlert", true);
	}
	
	public static void setShowUnlimitedVsFreeAlert(boolean value) {
		JsonUtil.setAttribute(getNode(), "showUnlimitedVsFreeAlert", value);
		Options.geti().invalidate();
	}
	
	public static boolean isShowExternalStorageAlert() {
		return JsonUtil.getBoolean(getNode(), "showExternalStorageAlert", true);
	}
	
	public static void setShowExternalStorageAlert(boolean value) {
		JsonUtil.setAttribute(getNode(), "showExternalStorageAlert", value);
		Options.geti().invalidate();
	}
	
	public static boolean isParallaxEnabled() {
		// The flag sits inside the nested "parallax" object, and reading defaults to true when it
		// isn't stored.
		JSONObject parallaxNode = JsonUtil.getJson(getNode(), "parallax");
		return JsonUtil.getBoolean(parallaxNode, "enabled", true);
	}
	
	public static void setParallaxEnabled(boolean value) {
		// Unlike the getter, this passes true for creation, so the child node can exist before the
		// first write.
		JSONObject parallaxNode = JsonUtil.getJson(getNode(), "parallax", true);
		JsonUtil.setAttribute(parallaxNode, "enabled", value);
		Options.geti().invalidate();
	}

	public static int getLaunchCount() {
		return JsonUtil.getInt(getNode(), "launchCount", 0);
	}
	
	public static void setLaunchCount(int launchCount) {
		// Stores the count without calling invalidate, unlike the other setters.
		JsonUtil.setAttribute(getNode(), "launchCount", launchCount);
	}

	/**
	 * A whole number of minutes, 0 when unset.
	 */
	public static int getGmtCorrectionMinutes() {
		return JsonUtil.getInt(getNode(), "gmtCorrectionMinutes", 0);
	}
	
	public static void setGmtCorrectionMinutes(int minutes) {
		JsonUtil.setAttribute(getNode(), "gmtCorrectionMinutes", minutes);
		Options.geti().invalidate();
	}
	
	public static Date getAppDestroyTimestamp() {
		// Stored as an ISO date-time string; when the key is missing, null is handed to the
		// parser.
		return TimeUtil.parseIsoDateAndTime(JsonUtil.getAttribute(getNode(), "appDestroyTimestamp", null));
	}
	
	public static void setAppDestroyTimestamp(Date timestamp) {
		// Formatted with the TimeUtil counterpart of the parser used by the getter, so the stored
		// string round-trips.
		JsonUtil.setAttribute(getNode(), "appDestroyTimestamp", TimeUtil.formatIsoDateAndTime(timestamp));
		Options.geti().invalidate();
	}

	public static boolean isImmersiveModeEnabled() {
		return JsonUtil.getBoolean(getNode(), "immersiveMode", false);
	}
	
	public static void setImmersiveModeEnabled(boolean enabled) {
		JsonUtil.setAttribute(getNode(), "immersiveMode", enabled);
		Options.geti().invalidate();
	}
	
	public static boolean isFunEnabled() {
		return JsonUtil.getBoolean(getFunNode(false), "enabled", true);
	}
	
	public static void setFunEnabled(boolean enabled) {
		JSONObject node = OptionsGeneral.getFunNode(true);
		JsonUtil.setAttribute(node, "enabled", enabled);
		Options.geti().invalidate();
	}
	
	/**
	 * Used by isFunEnabled with create false and by setFunEnabled with create true, so both
	 * address the same "fun" child.
	 */
	private static JSONObject getFunNode(boolean create) {
		return JsonUtil.getJson(getNode(), "fun", create);
	}
	/**
	 * Every accessor looks up the node through the Options singleton on each call rather than
	 * caching it.
	 */
	private static JSONObject getNode() {
		return Options.geti().getJson();
	}
}
