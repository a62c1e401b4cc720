package yo.host.ui.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.p;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.deskclock.AlarmHelper;
import com.android.deskclock.SetAlarm;
import com.android.deskclock.provider.Alarm;

import rs.lib.locale.RsLocale;

/**
 * The alarm clock: lists the stored alarms with their time, label and days, alarms that are off
 * faded. A tap opens the alarm in SetAlarm, the action bar's Add opens SetAlarm for a new one. The
 * list is read again whenever the screen comes back.
 */
public class AlarmListActivity extends p {
	private ListView myListView;
	private List<Alarm> myAlarms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(RsLocale.get("Alarm Clock"));
		myListView = new ListView(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openSetAlarm(myAlarms.get(position).id);
			}
		});
		setContentView(myListView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myAlarms = Alarm.getAlarms(getContentResolver());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Alarm alarm : myAlarms) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("time", AlarmHelper.formatTime(this, alarm.hour, alarm.minutes));
			String days = alarm.daysOfWeek.toString(this, true);
			row.put("summary", alarm.label.length() == 0 ? days : alarm.label + ", " + days);
			rows.add(row);
		}
		myListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] {"time", "summary"}, new int[] {android.R.id.text1, android.R.id.text2}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.setAlpha(myAlarms.get(position).enabled ? 1 : 0.4f);
				return view;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(RsLocale.get("Add")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		openSetAlarm(-1);
		return true;
	}

	private void openSetAlarm(long alarmId) {
		Intent intent = new Intent(this, SetAlarm.class);
		intent.putExtra(AlarmHelper.EXTRA_ALARM_ID, alarmId);
		startActivity(intent);
	}
}
