package yo.host.model.options;

import rs.lib.json.JsonUtil;

/**
 * Whether the inspector is shown, in the "inspector" node of the options; it is until the user
 * folds it.
 */
public class OptionsInspector {

	public static boolean isVisible() {
		return JsonUtil.getBoolean(Options.geti().getJson(), "inspector/visible", true);
	}

	public static void setVisible(boolean value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "inspector/visible", value);
		Options.geti().invalidate();
	}
}
