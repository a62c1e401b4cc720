/*
 * Offers eleven volume levels from 0% to 100% in steps of ten and preselects any level within ten
 * points of the stored volume. A click writes the chosen level back to OptionsSound. The action id
 * doubles as the step index, so the click handler turns id 7 into volume 0.7.
 */
package yo.tv.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v17.leanback.app.u;
import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.an;
import android.support.v17.leanback.widget.ao;
import android.support.v4.b.h;

import java.util.List;

import rs.lib.locale.RsLocale;

import yo.host.model.options.OptionsSound;

@SuppressLint("NewApi")
public class TvSoundFragment extends u {

	
	public am onCreateGuidance(Bundle savedInstanceState) {
		String title = RsLocale.get("Sound");
		String description = null;
		String breadcrumb = null;
		am guidance = new am(title,
				description, breadcrumb,
				h.a(getActivity(), 2130837748));
		return guidance;
	}

	public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
		float volume = OptionsSound.getVolume() * 100;
		int stepCount = 11;
		for(int i = 0; i < stepCount; i++) {
			float level = i * 10;
			String title = ((int)Math.floor(level)) + "%";
			an action = new ao()
				.a((long) i)
				.a(title)
				.a(1)
				.a();
			
			float distance = Math.abs(volume - level);
			// The test is strictly under ten: a volume of 0.5 gives 50, so 40 and 60, each at
			// distance 10, are skipped and only 50 gets a(true).
			if (distance < 10) {
				action.a(true);
			}
			
			actions.add(action);
		}
		super.onCreateActions(actions, savedInstanceState);
	}
	
	public void onGuidedActionClicked(an action) {
		int id = (int)action.a();
		float volume = id / 10f;
		OptionsSound.setVolume(volume);
		super.onGuidedActionClicked(action);
	}
}
