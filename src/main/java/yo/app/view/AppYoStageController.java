/*
 * Applies the general options to the YoStage: parallax follows OptionsGeneral except on TV
 * devices, where it is left unchanged.
 */
package yo.app.view;

import android.content.Context;

import rs.lib.DeviceProfile;

import yo.host.model.options.OptionsGeneral;
import yo.host.view.YoStageController;
import yo.lib.stage.YoStage;

public class AppYoStageController extends YoStageController {
	
	public AppYoStageController(YoStage stage, Context context) {
		super(stage, context);
	}
	
	@Override
	protected void doReflectOptions() {
		if (!DeviceProfile.isTv) {
			myYoStage.setParallaxEnabled(OptionsGeneral.isParallaxEnabled());
		}
	}

}
