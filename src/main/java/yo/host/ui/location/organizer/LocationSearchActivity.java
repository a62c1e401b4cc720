package yo.host.ui.location.organizer;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.dp;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.ui.YoAppCompatActivity;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationUtil;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;

/**
 * Finds a location by name: as the user types, the location server's autocomplete lists the
 * places that match, and the one picked is returned to the caller (extraLocationId, extraName)
 * once its info is in LocationInfoCollection. Started with ACTION_SEARCH, the query to begin
 * with, the server address (extraServerUrl) and the language of the names (extraLanguage).
 */
public class LocationSearchActivity extends YoAppCompatActivity {
	public static final String EXTRA_SERVER_URL = "extraServerUrl";
	public static final String EXTRA_LANGUAGE = "extraLanguage";
	public static final String EXTRA_LOCATION_ID = "extraLocationId";
	public static final String EXTRA_NAME = "extraName";
	/**
	 * A search waits for a pause in typing.
	 */
	private static final int SEARCH_DELAY_MS = 300;

	private String myServerUrl;
	private String myLanguage;
	private SearchView mySearchView;
	private TextView myMessageView;
	private ArrayList<JSONObject> myResults = new ArrayList<JSONObject>();
	private ArrayAdapter<String> myAdapter;
	private Handler myHandler = new Handler();
	private JsonLoadTask mySearchTask;
	private ServerLocationInfoLoadTask myInfoLoadTask;
	private String myQuery;

	private Runnable onSearchDelay = new Runnable() {
		@Override
		public void run() {
			search();
		}
	};

	private dp onQueryText = new dp() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			mySearchView.clearFocus();
			myHandler.removeCallbacks(onSearchDelay);
			myQuery = query.trim();
			search();
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			myHandler.removeCallbacks(onSearchDelay);
			myQuery = newText.trim();
			myHandler.postDelayed(onSearchDelay, SEARCH_DELAY_MS);
			return true;
		}
	};

	private EventListener onSearchFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			JsonLoadTask task = mySearchTask;
			mySearchTask = null;
			if (task.getError() != null) {
				D.p("LocationSearchActivity, search error: " + task.getError());
				myMessageView.setText(RsLocale.get("Network error"));
				return;
			}
			JSONArray list = task.getJsonArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject node = list.optJSONObject(i);
				myResults.add(node);
				myAdapter.add(JsonUtil.getAttribute(node, "value"));
			}
			myMessageView.setText(list.length() == 0 ? RsLocale.format("Nothing was found for \"{0}\"", myQuery) : "");
		}
	};

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JSONObject node = myResults.get(position);
			String locationId = LocationUtil.normalizeId(JsonUtil.getAttribute(node, "geoname_id"));
			String name = JsonUtil.getAttribute(node, "name");
			if (LocationInfoCollection.geti().get(locationId) != null) {
				finishWith(locationId, name);
			} else {
				loadInfo(locationId, name);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_search);
		getActionBarToolbar();
		getSupportActionBar().a(true);
		Intent intent = getIntent();
		myServerUrl = intent.getStringExtra(EXTRA_SERVER_URL);
		myLanguage = intent.getStringExtra(EXTRA_LANGUAGE);

		myMessageView = (TextView)findViewById(R.id.message);
		myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(onItemClick);

		mySearchView = (SearchView)findViewById(R.id.search_view);
		mySearchView.setIconified(false);
		mySearchView.setQueryHint(RsLocale.get("Location Search"));
		mySearchView.setOnQueryTextListener(onQueryText);
		String query = intent.getStringExtra(SearchManager.QUERY);
		if (query != null) mySearchView.setQuery(query, false);
	}

	@Override
	protected void onDestroy() {
		myHandler.removeCallbacks(onSearchDelay);
		cancelSearch();
		if (myInfoLoadTask != null) {
			myInfoLoadTask.onFinishSignal.removeAll();
			myInfoLoadTask.cancel();
			myInfoLoadTask = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Lists the places that match myQuery; an empty query lists none.
	 */
	final void search() {
		cancelSearch();
		myResults.clear();
		myAdapter.clear();
		myMessageView.setText("");
		if (myQuery.length() == 0) return;
		String url;
		try {
			url = LocationSuggestionProvider.buildUrl(myServerUrl, myQuery, 100, myLanguage);
		} catch (UnsupportedEncodingException e) {
			D.severe(e);
			return;
		}
		myMessageView.setText(RsLocale.get("Loading") + "...");
		mySearchTask = new JsonLoadTask(url);
		mySearchTask.onFinishSignal.add(onSearchFinish);
		mySearchTask.start();
	}

	private void cancelSearch() {
		if (mySearchTask == null) return;
		mySearchTask.onFinishSignal.remove(onSearchFinish);
		mySearchTask.cancel();
		mySearchTask = null;
	}

	/**
	 * A place the app does not know yet is loaded from the location server before it is returned.
	 */
	private void loadInfo(final String locationId, final String name) {
		if (myInfoLoadTask != null) return;
		myMessageView.setText(name + " - " + RsLocale.get("Loading") + "...");
		myInfoLoadTask = new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(locationId));
		myInfoLoadTask.onFinishSignal.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				ServerLocationInfoLoadTask task = myInfoLoadTask;
				myInfoLoadTask = null;
				if (task.getError() != null) {
					D.p("LocationSearchActivity, info load error: " + task.getError());
					myMessageView.setText(RsLocale.get("Network error"));
					return;
				}
				finishWith(locationId, name);
			}
		});
		myInfoLoadTask.start();
	}

	private void finishWith(String locationId, String name) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_LOCATION_ID, locationId);
		intent.putExtra(EXTRA_NAME, name);
		setResult(RESULT_OK, intent);
		finish();
	}
}
