/*
 * Abstract listener whose empty callbacks subclasses override to hear when crash details are found
 * or sent.
 */
package net.hockeyapp.android.listener;

import net.hockeyapp.android.BaseListener;
import net.hockeyapp.android.data.CrashInfo;

public abstract class CrashListener extends BaseListener {

	public void onCrashDetailsFound(CrashInfo crash) {
		
	}
	
	public void onCrashDetailsSent(CrashInfo crash, Boolean hasResponse) {
		
	}

}
