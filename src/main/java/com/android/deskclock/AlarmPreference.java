/*
 * A ringtone preference that keeps the chosen alarm sound URI in a field and shows a title for it
 * as its summary. setRingtoneUri both records the URI and updates the summary, and the save
 * callback goes through it. The restore callback reads the field back, turning the system default
 * URI into the actual alarm ringtone. Clicking does nothing. The picker intent it prepares targets
 * this app's own package and carries the current URI as the existing selection.
 */
package com.android.deskclock;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

import yo.app.R;

public class AlarmPreference extends RingtonePreference {


    private Uri ringtoneUri;

    public AlarmPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	protected void onSaveRingtone(Uri ringtoneUri) {
		setRingtoneUri(ringtoneUri);
	}

	@Override
	protected Uri onRestoreRingtone() {
		// A default-ringtone URI is replaced by the device's current alarm ringtone, so the caller
		// gets a concrete sound rather than the placeholder.
		if(RingtoneManager.isDefault(ringtoneUri)) {
			Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(getContext(),RingtoneManager.TYPE_ALARM);
			return actualUri;
		}
		
		return ringtoneUri;
	}

	@Override
    protected void onClick() {
    }
    
    @Override
    protected void onPrepareRingtonePickerIntent(Intent intent) {
    	intent.setAction("my.alarm.yowindow.PICK_RINGTONE");
    	intent.setPackage(getContext().getPackageName());
    	intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,ringtoneUri);
    }

    public void setRingtoneUri(Uri uri) {
        ringtoneUri  = uri;
        String title = null;
        // The app sound and the silent URI get fixed titles without a lookup. Any other URI is
        // looked up through RingtoneManager for its title.
        if(AlarmHelper.APP_SOUND_URI.equals(ringtoneUri)) {
        	title = "YoWindow";
        } else if(com.android.deskclock.provider.RingtoneUris.SILENT.equals(ringtoneUri)) {
        	title = getContext().getResources().getString(R.string.silent_alarm_summary);
        } else {
	        android.media.Ringtone alarm = RingtoneManager.getRingtone(getContext(), uri);
	        title = alarm.getTitle(getContext());
        }
        // When no title is found, the previous summary is left in place.
        if(title!=null) {
        	setSummary(title);	
        }
        
    }
    public Uri getRingtoneUri() {
    	return ringtoneUri;
    }

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return super.onActivityResult(resultCode, resultCode, data);
	}
    
}
