package com.android.deskclock.provider;

import android.net.Uri;

/**
 * The alarm sound URIs that are no ringtone of the device.
 */
public class RingtoneUris {
	/**
	 * An alarm that rings without sound.
	 */
	public static final Uri SILENT = Uri.parse("silent");
}
