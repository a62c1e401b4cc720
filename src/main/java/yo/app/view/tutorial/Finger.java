/*
 * Holds the atlas name, x pivot and default scale of the tutorial finger image: 0.7 on phones, 1.5
 * × 0.7 = 1.05 on tablets.
 */
package yo.app.view.tutorial;

import rs.lib.DeviceProfile;

public class Finger {

	public static final String NAME = "finger";

	public static final float PIVOT_X = 72;

	public static float getDefaultScale(){
		float scale = 0.7f;
		if(DeviceProfile.isTablet){
			scale = 1.5f * scale;
		}
		return scale;
	}
}
