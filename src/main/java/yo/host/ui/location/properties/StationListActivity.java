/*
 * Activity that lets the user pick a weather station for a location and hands the choice back to
 * its caller. onCreate reads the location id, coordinates and server script URL from the launching
 * intent and seeds the list with an "Auto" row. It requests the JSON station list only when both
 * coordinates are given. The finish listener either shows an error view with a retry button, or
 * fills the list and checks the location's current station. Tapping a row puts provider id,
 * station id and the row's JSON into the result, then finishes.
 */
package yo.host.ui.location.properties;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.p;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.task.TaskEvent;
import rs.lib.util.RsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.StationInfo;

public class StationListActivity extends p {

	public static final String EXTRA_LATITUDE_ID = "extraLatitudeId";
	public static final String EXTRA_LONGITUDE_ID = "extraLongitudeId";
	public static final String EXTRA_LOCATION_ID = "extraLocationId";
	public static final String EXTRA_SERVER_SCRIPT_URL = "extraServerScriptUrl";
	public static final String EXTRA_PROVIDER_ID = "extraProviderId";
	public static final String EXTRA_STATION_ID = "extraStationId";
	public static final String EXTRA_STATION_JSON = "extraStationJson";
	/**
	 * Id of the "Auto" row; onStationSelected compares against it to send null provider and
	 * station ids.
	 */
	private static final String ID_DEFAULT = "";
    
    /**
     * NaN marks a coordinate that was not passed, and no request is made unless both are numbers.
     */
    private double myLatitude = Double.NaN;
	private double myLongitude = Double.NaN;
    private String myLocationId;
    private String myServerScriptUrl;
    StationListAdapter myAdapter;
    ListView myListView;
    LinearLayout myProgressContainer;
    View myErrorView;
    Button myRetryButton;
    /**
     * The running station request: set in loadStations, and cleared by the finish listener on any
     * outcome other than an error.
     */
    JsonLoadTask myStationsLoadTask;
    LocationInfo myInfo;

	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_station_list);
        
        myLatitude = getIntent().getDoubleExtra(EXTRA_LATITUDE_ID, Double.NaN);
		myLongitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE_ID, Double.NaN);
		myLocationId = getIntent().getStringExtra(EXTRA_LOCATION_ID);
		// A missing location id or script URL throws at once, because the lookup, the title and
		// the request URL all need them.
		if(myLocationId == null) throw new RuntimeException("locationId missing");
		myInfo = LocationInfoCollection.geti().get(myLocationId);
        myServerScriptUrl = getIntent().getStringExtra(EXTRA_SERVER_SCRIPT_URL);
        if(myServerScriptUrl == null) throw new RuntimeException("myServerScriptUrl is null");
        
        setTitle(myInfo.getName() + " / " + RsLocale.get("Weather station"));
        
        // Show the Up button in the action bar.
        getSupportActionBar().a(true);
        
        myAdapter = new StationListAdapter(this, R.layout.list_item_station_list, new ArrayList<StationListItem>());
        
        myListView = (ListView)findViewById(R.id.station_list_listView);
        myListView.setAdapter(myAdapter);
        myListView.setOnItemClickListener(onItemClick);
        
        myProgressContainer = (LinearLayout)findViewById(R.id.station_list_progressContainer);
        
        myErrorView = findViewById(R.id.progress_error);
        myErrorView.setVisibility(View.GONE);
        final TextView errorTitleTextView = (TextView)myErrorView.findViewById(R.id.progress_error_textView_errorTitle);
        errorTitleTextView.setText(RsLocale.get("Error"));
        myRetryButton = (Button)findViewById(R.id.progress_error_button);
        myRetryButton.setText(RsLocale.get("Retry"));

        // The Auto row is added before any loaded station, so it always holds position 0 and
        // loaded stations start at 1.
        final StationListItem item = new StationListItem(ID_DEFAULT, RsLocale.get("Auto"));
        item.summary = RsLocale.get("We recommend");
        myAdapter.add(item);

        // Without both coordinates the list shows only the Auto row.
        if(!Double.isNaN(myLatitude) && !Double.isNaN(myLongitude)) {
        	loadStations();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(View view, String string, Context context, AttributeSet attributeSet) {
		// From SDK 11 on, the call goes to the superclass; below that, null is returned.
		if (Build.VERSION.SDK_INT >= 11) {
			return super.onCreateView(view, string, context, attributeSet);
		}
		return null;
	}
	
	private EventListener onStationsLoadFinish = new EventListener(){
        @Override
        public void onEvent(Event event) {
        	final TaskEvent taskEvent = (TaskEvent)event;
        	// Reads the field, not the event, so it expects myStationsLoadTask to still be the
        	// task that fired.
        	final JsonLoadTask task = myStationsLoadTask;
        	myProgressContainer.setVisibility(View.GONE);
        	final Exception error = task.getError();
        	
			if(error != null){// ERROR
				D.p("onLoadFinish(), error...\n" + error.getMessage());
				// On error the event is held and this listener stays attached. The retry button
				// hides the error, shows progress again and passes the stored error to the event's
				// errorCallback with true.
				taskEvent.hold();
				myErrorView.setVisibility(View.VISIBLE);
				myRetryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myErrorView.setVisibility(View.GONE);
						myProgressContainer.setVisibility(View.VISIBLE);
						taskEvent.errorCallback.call(error, true);
					}});
				return;
			}
			
			// CANCEL
			myStationsLoadTask.onFinishSignal.remove(this);
			myStationsLoadTask = null;
			// A cancelled task returns here after being detached, leaving the list untouched.
			if(task.isCancelled()) return;
        	
			// SUCCESS
            JSONObject json = task.getJson();
            int selectedIndex = -1;
            // With no stored station, selectedStationId stays null and selectedIndex stays -1.
            StationInfo stationInfo = myInfo.getStationInfo();
            String selectedStationId = null;
            if(stationInfo != null){
            	selectedStationId = stationInfo.getId();
            }
        	JSONArray stationArrayRoot = JsonUtil.getArray(json, "station");
	        if(stationArrayRoot != null){
	        	int size = stationArrayRoot.length();
	        	for(int i = 0; i < size; i++){
	        		try {
	        			JSONObject stationObj = (JSONObject)stationArrayRoot.get(i);
            			String id = stationObj.getString("id");
            			String name = stationObj.getString("name");
	        			String type = stationObj.getString("type");
	        			// the raw id is shown as summary
	        			String summary = id;
	        			// normalize id for PWS - add prefix
	        			if(RsUtil.equal(type, "pws")){
	        				// For example, id ABC of type pws becomes pws:ABC but its summary
	        				// still shows ABC. The prefix is what onStationSelected checks to
	        				// choose the provider.
	        				id = "pws:" + id;
	        			}
	        			else{ // metar
	        				// Any type other than pws is treated as an airport and gets the
	        				// localized prefix.
	        				name = RsLocale.get("Airport") + " " + name;
	        			}
	        			if(selectedStationId != null){
	        				// The match uses the prefixed id, and selectedIndex records the
	        				// position in the JSON array.
	        				if(RsUtil.equal(selectedStationId, id)){
	        					selectedIndex = i;
	        				}
	        			}
						StationListItem item = new StationListItem(id, name);
						item.summary = summary;
						item.json = stationObj;
						myAdapter.add(item);
					}catch (JSONException e) {
						D.severe(e);
						// A malformed entry ends the loop, but the entries added before it stay in
						// the list.
						break;
					}
	        	}
	        	
	        }
	        
        	showContent();
        	// the first list item is the "Auto" entry
        	final int itemIndex = selectedIndex + 1; 
        	// A match at array index 2 checks row 3. With no match, -1 + 1 = 0 checks the Auto
        	// row. The check is posted to run later on the list's message queue.
        	myListView.post(new Runnable() {
				@Override
				public void run() {
					if(itemIndex != -1){
						myListView.setItemChecked(itemIndex, true);
					}
				}
        	});
        }

	};
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final StationListItem item = myAdapter.getItem(position);
            onStationSelected(item);
        }
    };

	private void loadStations() {
		
		// If a task is still set, it is cancelled before the new one replaces it.
		if(myStationsLoadTask != null){ 
			D.severe("myLoadTask is not null");
			myStationsLoadTask.cancel();
		}
		
		// For example, lat 51.5 and lon -0.12 append ?request=station_list&lat=51.5&lon=-0.12 to
		// the script URL.
		String url = myServerScriptUrl + "?request=station_list" + "&lat=" + myLatitude + "&lon=" + myLongitude;
		hideContent();
		myProgressContainer.setVisibility(View.VISIBLE);

		myStationsLoadTask = new JsonLoadTask(url);
		// The listener is attached before start, so it is in place before the task runs.
		myStationsLoadTask.onFinishSignal.add(onStationsLoadFinish);
		myStationsLoadTask.start();
		
	}
	
	final void onStationSelected (StationListItem item) {
		
	 	// The intent only carries result data for setResult; its target class is this activity.
	 	Intent intent = new Intent();
	 	intent.setClass(this, StationListActivity.class);
	 	
	 	String stationId = null;
	 	String providerId = null;
	 	// Auto sends null ids. Any other row gets "metar", or "wunderground" when its id contains
	 	// pws:.
	 	if(RsUtil.equal(item.id, ID_DEFAULT)){ // auto
	 		// leave the last two null
	 	}
	 	else{
	 		stationId = item.id;
	 		providerId = "metar";
		 	if(stationId.indexOf("pws:") != -1){
		 		providerId = "wunderground";
		 	}
	 	}
	 	intent.putExtra(EXTRA_PROVIDER_ID, providerId);
	 	intent.putExtra(EXTRA_STATION_ID, stationId);
	 	// item.json is null for the Auto row, whose item was built without JSON.
	 	intent.putExtra(EXTRA_STATION_JSON, JsonUtil.format(item.json));
	 	setResult(Activity.RESULT_OK, intent);
	 	finish();
	 	
	 	
	}
	
	private void hideContent(){
        myListView.setVisibility(View.GONE);
	}
	
	final void showContent(){
        myListView.setVisibility(View.VISIBLE);
	}

}
