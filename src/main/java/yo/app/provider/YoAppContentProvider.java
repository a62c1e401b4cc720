/*
 * Maps content URIs under the "yo.app.deskclock.provider" authority to alarm and alarm-instance
 * calls on AlarmsOptionsHelper. Each operation first matches the URI to one of four codes: two for
 * whole lists and two for single rows. Single-row codes take their id from the last path segment.
 * Writes then notify the content resolver, and cursors returned by query are registered for
 * notifications on their URI, so observers of those URIs refresh after changes.
 */
package yo.app.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.android.deskclock.m;

import rs.lib.D;

/**
 * Gives access to alarms and alarm instances through the standard ContentProvider interface.
 */
public class YoAppContentProvider extends ContentProvider {
	private static final String LOG_TAG = "YoAppContentProvider";

	/**
	 * With NO_MATCH, any URI outside the four patterns matches to -1 and falls into the default
	 * branch of each switch, which throws.
	 */
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private static final int ALARMS = 1;
	private static final int ALARMS_ID = 2;
	private static final int INSTANCES = 3;
	private static final int INSTANCES_ID = 4;

	static {
		sURLMatcher.addURI("yo.app.deskclock.provider", "alarms", ALARMS);
		// "#" only matches a run of digits, so parseLong in the single-row branches gets digits; a
		// value too large for a long still makes it throw NumberFormatException.
		sURLMatcher.addURI("yo.app.deskclock.provider", "alarms/#", ALARMS_ID);
		sURLMatcher.addURI("yo.app.deskclock.provider", "instances", INSTANCES);
		sURLMatcher.addURI("yo.app.deskclock.provider", "instances/#", INSTANCES_ID);
	}

	public static final String[] ALARM_COLUMNS = new String[] {
	        "_id", "hour",
	        "minutes", "daysofweek",
	        "enabled", "vibrate",
	        "label", "ringtone", "delete_after_use"
	};

	public static final String[] ALARM_INSTANCE_COLUMNS = new String[] {
		"_id", "year", "month", "day",
		"hour", "minutes", "label", "vibrate",
		"ringtone", "alarm_state", "alarm_id"
	};

    /**
     * The message is formatted with args first and then prefixed with the tag before going to D.p.
     */
    public static void logDebug(String str, Object ...args) {
    		D.p(String.format("%s : %s ", LOG_TAG, String.format(str, args)));
    }

    @Override
    public boolean onCreate() {
    		logDebug("onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection,
            String[] selectionArgs, String sortOrder) {
    		logDebug("query: uri=%s, selection=%s", url, selection);
    		
        Cursor c;
        // Only the instance list passes selection on; projectionIn, selectionArgs and sortOrder
        // are not used by any branch.
        switch (sURLMatcher.match(url)) {
            case ALARMS:
                c = AlarmsOptionsHelper.getAlarms();
                break;
            case ALARMS_ID:
                c = AlarmsOptionsHelper.getAlarm(Long.parseLong(url.getLastPathSegment()));
                break;
            case INSTANCES:
                c = AlarmsOptionsHelper.getAlarmInstances(selection);
                break;
            case INSTANCES_ID:
                c = AlarmsOptionsHelper.getAlarmInstance(Long.parseLong(url.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        // A null cursor is logged and returned as null. Otherwise, registering the URL lets the
        // notifyChange calls in insert, update and delete reach this cursor's observers.
        if (c == null) {
            m.d("Alarms.query: failed");
        } else {
            c.setNotificationUri(getContext().getContentResolver(), url);
        }

        return c;
    }

    @Override
    public String getType(Uri url) {
        final String type;
        // Returns "dir" types for list URIs and "item" types for single-row URIs.
        switch (sURLMatcher.match(url)) {
            case ALARMS:
                type = "vnd.android.cursor.dir/alarms";
                break;
            case ALARMS_ID:
                type = "vnd.android.cursor.item/alarms";
                break;
            case INSTANCES:
                type = "vnd.android.cursor.dir/instances";
                break;
            case INSTANCES_ID:
                type = "vnd.android.cursor.item/instances";
                break;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
        return type;
    }
	
    @Override
    public int update(Uri uri, ContentValues values,
		String where, String[] whereArgs)
    {
		logDebug("update: uri=%s, values=%s, where=%s", uri, values, where);
		int count;
		// Only single-row URIs can be updated; where and whereArgs are not consulted.
		switch (sURLMatcher.match(uri)) {
		case ALARMS_ID:
			count = AlarmsOptionsHelper.updateAlarm(Long.parseLong(uri.getLastPathSegment()), values);
			break;
		case INSTANCES_ID:
			count = AlarmsOptionsHelper.updateAlarmInstance(Long.parseLong(uri.getLastPathSegment()), values);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + uri);
		}
 
		// Observers of the URI are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
 
		logDebug("update: count=%d", count);
		return count;
    }	

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
		logDebug("insert: uri=%s, values=%s", url, initialValues);
        long rowId;
        // Only list URIs accept inserts; rowId comes back from the helper for the matched table.
        switch (sURLMatcher.match(url)) {
            case ALARMS:
                rowId = AlarmsOptionsHelper.insertAlarm(initialValues);
                break;
            case INSTANCES:
                rowId = AlarmsOptionsHelper.insertAlarmInstance(initialValues);
                break;
            default:
                throw new IllegalArgumentException("Cannot insert from URL: " + url);
        }

        // rowId is appended to url, so the new row URI names the table that matched.
        final Uri newUrl = ContentUris.withAppendedId(url, rowId);
 		getContext().getContentResolver().notifyChange(newUrl, null);
 
 		logDebug("insert: rowId=%d", rowId);
        return newUrl;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
		logDebug("delete: uri=%s, where=%s", url, where);
		int count;
 
		// Single-row URIs delete by id, while where and whereArgs are ignored.
		switch (sURLMatcher.match(url)) {
			case ALARMS_ID:
				count = AlarmsOptionsHelper.deleteAlarm(Long.parseLong(url.getLastPathSegment()));
				break;
			case INSTANCES_ID:
				count = AlarmsOptionsHelper.deleteAlarmInstance(Long.parseLong(url.getLastPathSegment()));
				break;
			// Deleting a whole list URI removes nothing and returns 0, but observers are still
			// notified below.
			case ALARMS:
				count = 0;
				break;
			case INSTANCES:
				count = 0;
				break;
			default:
	            throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
 
		getContext().getContentResolver().notifyChange(url, null);
 
		logDebug("delete: count=%d", count);
		return count;
    }

}
