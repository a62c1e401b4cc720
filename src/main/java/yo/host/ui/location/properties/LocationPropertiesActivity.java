package yo.host.ui.location.properties;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.p;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import rs.lib.astro.EarthPosition;
import rs.lib.event.Event;
import rs.lib.locale.RsLocale;
import rs.lib.ui.PropertyListItem;

import yo.app.R;
import yo.host.ui.location.LocationGlobalContext;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.StationInfo;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;
import yo.lib.model.weather.WeatherManager;

/**
 * The settings of one location: the name the user gives it, and the weather station that its
 * current weather comes from (picked in StationListActivity, with its provider), and the weather
 * providers that answer for it. A location of the list (canDelete) can be removed here too.
 * Extras: id, isGeoLocation (the home, following the geo location, with its geoLocationInfo),
 * canDelete and globalLocationContext (the providers the settings chose). Changes are saved to
 * LocationInfoCollection at once; leaving gives back RESULT_OK with id, isGeoLocation,
 * geoLocationInfo and isDeleted.
 */
public class LocationPropertiesActivity extends p {
	/**
	 * Request code for StationListActivity; onActivityResult ignores every other result.
	 */
	private static final int RC_STATION = 1;

	private String myLocationId;
	private boolean myIsGeoLocation;
	private boolean myCanDelete;
	private GeoLocationInfo myGeoLocationInfo;
	private LocationGlobalContext myGlobalContext;
	private LocationInfo myInfo;
	private PropertyListAdapter myAdapter;
	private PropertyListItem myNameItem = new PropertyListItem();
	private PropertyListItem myStationItem = new PropertyListItem();
	private PropertyListItem myCurrentProviderItem = new PropertyListItem();
	private PropertyListItem myForecastProviderItem = new PropertyListItem();

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = myAdapter.getItem(position);
			// Rows are matched by identity. Only the name and station rows react; the two provider
			// rows only show values.
			if (item == myNameItem) editName();
			else if (item == myStationItem) openStationList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_properties);
		Intent intent = getIntent();
		myLocationId = intent.getStringExtra("id");
		// The id is required, and the activity fails at once without it.
		if (myLocationId == null) throw new RuntimeException("id missing");
		myIsGeoLocation = intent.getBooleanExtra("isGeoLocation", false);
		myCanDelete = intent.getBooleanExtra("canDelete", false);
		myGeoLocationInfo = (GeoLocationInfo)intent.getSerializableExtra("geoLocationInfo");
		myGlobalContext = (LocationGlobalContext)intent.getSerializableExtra("globalLocationContext");
		myInfo = LocationInfoCollection.geti().get(myLocationId);

		setTitle(RsLocale.get(myIsGeoLocation ? "Current Location" : "Location Properties"));
		getSupportActionBar().a(true);

		myNameItem.title = RsLocale.get("Name");
		myStationItem.title = RsLocale.get("Weather station");
		myCurrentProviderItem.title = RsLocale.get("Current weather");
		myForecastProviderItem.title = RsLocale.get("Weather forecast");
		// The row order is fixed: name, station, current provider, forecast provider.
		ArrayList<PropertyListItem> items = new ArrayList<PropertyListItem>();
		items.add(myNameItem);
		items.add(myStationItem);
		items.add(myCurrentProviderItem);
		items.add(myForecastProviderItem);
		myAdapter = new PropertyListAdapter(this, R.layout.list_item_property, items);
		ListView listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(onItemClick);
		updateSummaries();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only a deletable location gets the Remove entry; otherwise the menu stays empty.
		if (myCanDelete) {
			menu.add(Menu.NONE, R.id.remove, Menu.NONE, RsLocale.get("Remove"));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up button leaves the same way as back.
		if (id == android.R.id.home) {
			done(false);
			return true;
		}
		if (id == R.id.remove) {
			done(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		done(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled station pick changes nothing.
		if (requestCode != RC_STATION || resultCode != RESULT_OK) return;
		// A null station id means no fixed station, which the summary shows as "Auto".
		String stationId = data.getStringExtra(StationListActivity.EXTRA_STATION_ID);
		myInfo.setStationInfo(stationId == null ? null : new StationInfo(stationId, data.getStringExtra(StationListActivity.EXTRA_PROVIDER_ID)));
		// Saved at once, like the name, so leaving needs no further save.
		myInfo.apply();
		// the location's weather requests follow its station's provider
		WeatherManager.geti().onChange.dispatch(new Event(WeatherManager.PROVIDER_CHANGE));
		updateSummaries();
	}

	private void editName() {
		final EditText editText = new EditText(this);
		editText.setSingleLine();
		// Starts from the current name, so OK without edits keeps it.
		editText.setText(myInfo.getName());
		new AlertDialog.Builder(this)
			.setTitle(RsLocale.get("Name"))
			.setView(editText)
			.setPositiveButton(RsLocale.get("OK"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// an empty name gives back the server's name
					String name = editText.getText().toString().trim();
					myInfo.setName(name.length() == 0 ? null : name);
					myInfo.apply();
					updateSummaries();
				}
			})
			.setNegativeButton(RsLocale.get("Cancel"), null)
			.show();
	}

	private void openStationList() {
		EarthPosition position = myInfo.getEarthPosition();
		Intent intent = new Intent(this, StationListActivity.class);
		intent.putExtra(StationListActivity.EXTRA_LOCATION_ID, myLocationId);
		// The station list asks the location server's script for the stations near the location.
		intent.putExtra(StationListActivity.EXTRA_SERVER_SCRIPT_URL, YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl");
		intent.putExtra(StationListActivity.EXTRA_LATITUDE_ID, position.getLatitude());
		intent.putExtra(StationListActivity.EXTRA_LONGITUDE_ID, position.getLongitude());
		startActivityForResult(intent, RC_STATION);
	}

	final void updateSummaries() {
		// The user-typed name and the station id are HTML-escaped; "Auto" and the provider names
		// go in as they are.
		myNameItem.summary = TextUtils.htmlEncode(myInfo.getName());
		StationInfo station = myInfo.getStationInfo();
		myStationItem.summary = station == null ? RsLocale.get("Auto") : TextUtils.htmlEncode(station.getId());
		// With no station, the current weather provider is whatever the global context picks for
		// this location; with a station, it is the station's provider.
		String currentProviderId = station == null ? myGlobalContext.getWeatherProvider("current", myLocationId) : station.getProviderId();
		myCurrentProviderItem.summary = getProviderName(currentProviderId);
		myForecastProviderItem.summary = getProviderName(myGlobalContext.getWeatherProvider("forecast", myLocationId));
		// The items are changed in place, so the list must be told to redraw them.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Null is the server's choice.
	 */
	private static String getProviderName(String id) {
		return WeatherManager.getProviderName(id == null ? "" : id);
	}

	/**
	 * Back, up and Remove all end with RESULT_OK and the same extras. Only isDeleted tells the
	 * caller to remove the location, since edits were already saved.
	 */
	private void done(boolean isDeleted) {
		Intent intent = new Intent();
		intent.putExtra("id", myLocationId);
		intent.putExtra("isGeoLocation", myIsGeoLocation);
		intent.putExtra("geoLocationInfo", myGeoLocationInfo);
		intent.putExtra("isDeleted", isDeleted);
		setResult(RESULT_OK, intent);
		finish();
	}
}
