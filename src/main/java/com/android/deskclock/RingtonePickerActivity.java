package com.android.deskclock;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import com.android.deskclock.provider.RingtoneUris;

import yo.app.R;

/**
 * The alarm sound picker that SetAlarm and AlarmPreference open with their PICK_RINGTONE action:
 * the app's own sound, silence and the device's alarm sounds, the current one checked. The chosen
 * sound goes back as RingtoneManager.EXTRA_RINGTONE_PICKED_URI.
 */
public class RingtonePickerActivity extends ListActivity {
	private final ArrayList<Uri> myUris = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> titles = new ArrayList<String>();
		// myUris and titles are filled in step, so one list position indexes both. The first two
		// rows are always the app's sound and silence.
		myUris.add(AlarmHelper.APP_SOUND_URI);
		titles.add(getString(R.string.app_name));
		myUris.add(RingtoneUris.SILENT);
		titles.add(getString(R.string.silent_alarm_summary));
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		while (cursor.moveToNext()) {
			// getRingtoneUri takes the cursor position, which the loop keeps in step with the row
			// being read.
			myUris.add(manager.getRingtoneUri(cursor.getPosition()));
			titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, titles));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		Uri current = getIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
		// A sound missing from the list, or no extra at all, gives -1.
		getListView().setItemChecked(myUris.indexOf(current), true);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// position indexes myUris, because the adapter shows titles in the same order.
		setResult(RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, myUris.get(position)));
		finish();
	}
}
