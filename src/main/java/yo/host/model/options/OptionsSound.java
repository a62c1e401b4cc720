package yo.host.model.options;

import rs.lib.json.JsonUtil;

/**
 * The volume of the landscape's sounds, 0 to 1, in the "sound" node of the options.
 */
public class OptionsSound {

	public static float getVolume() {
		return JsonUtil.getFloat(Options.geti().getJson(), "sound/volume", 0.5f);
	}

	public static void setVolume(float value) {
		JsonUtil.setAttribute(Options.geti().getJson(), "sound/volume", value);
		Options.geti().invalidate();
	}
}
