/*
 * A widget setup screen where the user picks which location the new widget shows and how opaque
 * its background is. onCreate builds the screen through fill. fill lists the home location first
 * and each other location that has info as radio buttons, and loads the shared background alpha
 * into a seek bar. Radio selections, and a location returned from the search screen, update
 * myLocationId. The create button then saves the alpha, hands the choice to the widget host and
 * finishes with RESULT_OK.
 */
package yo.widget;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.p;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.locale.RsLocale;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.host.Host;
import yo.host.ui.location.organizer.LocationSearchActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;

public class WidgetConfigurationActivity extends p {
	/**
	 * This is the location id the new widget will show. fill resets it to the home id, and the
	 * radio listener or a search result changes it.
	 */
	String myLocationId;
	/**
	 * Map that associates radio button id with location id.
	 */
	SparseArray<String> myRadioToLocation = new SparseArray<String>();
	/**
	 * Handed unchanged to onWidgetConfigFinish together with the widget id.
	 */
	private int myProviderId;
	private static final int ACTIVITY_REQUEST_LOCATION_SEARCH = 1;

	public WidgetConfigurationActivity(int providerId) {
		myProviderId = providerId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D.TRACE_WIDGET) D.p("WidgetConfigurationActivity.onCreate()");
		// When the host recorded a launch exception, the layout is never set and none of the views
		// used below exist.
		if (Host.geti().launchException != null) {
			return;
		}
		setContentView(R.layout.widget_config);
		TextView locationsTextView = (TextView)findViewById(R.id.locationsTextView);
		locationsTextView.setText(RsLocale.get("Locations"));
		handleIntent(getIntent());
		TextView backgroundTextView = (TextView)findViewById(R.id.backgroundTextView);
		backgroundTextView.setText(RsLocale.get("Background"));
		fill();
	}
	
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// Below API 11 this returns null, so the inflater creates the view itself instead of going
		// through the superclass.
		if (Build.VERSION.SDK_INT < 11) return null;
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (D.TRACE_WIDGET) D.p("WidgetConfigurationActivity.onDestroy()");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		apply();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		// createWidgetAndFinish reads appWidgetId from getIntent, so the latest intent must be
		// stored here.
		setIntent(intent);
		D.p("WidgetConfigurationActivity.onNewIntent()");
	}

	private void fill() {
		RadioGroup group = (RadioGroup)findViewById(R.id.rg);

		group.removeAllViews();
		group.setOnCheckedChangeListener(onLocationRadioSelected);

		LocationManager manager = Host.geti().getModel().getLocationManager();
		ArrayList<String> ids = manager.getIds();

		myRadioToLocation.clear();

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

		RadioButton button = new RadioButton(this);
		String homeName = manager.getSafeHomeId();
		button = new RadioButton(this);
		String homeText = RsLocale.get("Home");
		LocationInfo locationInfo;
		if (homeName != null)
		{
			locationInfo = LocationInfoCollection.geti().get(homeName);
			if (locationInfo != null && locationInfo.getName() != null)
			{
				homeText += " (" + locationInfo.getName() + ")";
			}
		}
		button.setText(homeText);
		// The home button takes radio id 0 and starts checked, so a widget created without
		// touching the list shows Location.ID_HOME. The resolved home id only adds its name to the
		// label.
		button.setId(0);
		button.setChecked(true);
		myLocationId = Location.ID_HOME;
		myRadioToLocation.put(0, myLocationId);

		group.addView(button, params);
	
		// Radio ids count up from 1 and advance only when a button is added, so locations without
		// info are skipped and the ids stay contiguous. For example, ids [a, b, c] with no info
		// for b map a→1 and c→2.
		int id = 1;
		for (String locationId : ids) {
			locationInfo = LocationInfoCollection.geti().get(locationId);
			RadioButton b = new RadioButton(this);
			if (locationInfo == null) continue;
			b.setText(locationInfo.getName());
			b.setId(id);
			if (RsUtil.equal(myLocationId, locationId)) b.setChecked(true);
			myRadioToLocation.put(id, locationId);
			group.addView(b, params);
			id++;
		}
		
		
		
		WidgetInfos widgetInfos = Host.geti().getModel().getWidgetInfos();
		SeekBar sb = (SeekBar)findViewById(R.id.background_alpha_bar);
		sb.setVisibility(View.VISIBLE);
		// The stored alpha is a fraction and the bar works in percent, so 0.6 becomes 60.
		sb.setProgress((int)(100 * widgetInfos.getBackgroundAlpha()));
		Button createButton = (Button)findViewById(R.id.create_widget_button);
		createButton.setText(RsLocale.get("Create Widget"));
		createButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				createWidgetAndFinish();
			}
		});
	}

	private void apply() {

	}

	private RadioGroup.OnCheckedChangeListener onLocationRadioSelected = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An id with no mapping, such as the -1 that RadioGroup reports when the check is
			// cleared, leaves the previous choice in place.
			String locationId = myRadioToLocation.get(checkedId);
			if (locationId == null) return;
			myLocationId = locationId;
		}
	};

	final void createWidgetAndFinish() {
		// The id defaults to 0 when the launching intent carries no appWidgetId extra.
		int widgetId = getIntent().getExtras().getInt("appWidgetId", 0);
		if (D.TRACE_WIDGET) D.p("createWidgetAndFinish(), widgetId=" + widgetId);

		Intent resultValue = new Intent();
		resultValue.setClass(this, WidgetConfigurationActivity.class);
		resultValue.putExtra("appWidgetId", widgetId);
		resultValue.putExtra("selectedId", myLocationId);
		SeekBar sb = (SeekBar)findViewById(R.id.background_alpha_bar);
		// Progress is turned back into a fraction, e.g. 45 → 0.45, and written both to the shared
		// WidgetInfos and into the result intent.
		Host.geti().getModel().getWidgetInfos().setBackgroundAlpha(sb.getProgress() / 100.0f);
		resultValue.putExtra("backgroundAlpha", (float)sb.getProgress() / 100.0f);
		// The host receives the same result intent that is then returned to the caller.
		Host.geti().getWidgetHost().onWidgetConfigFinish(this, myProviderId, widgetId, resultValue);
		setResult(RESULT_OK, resultValue);
		finish();				
	}

	final void openLocationSearchActivity() {
		Intent resultValue = new Intent();
		resultValue.setClass(this, LocationSearchActivity.class);

		resultValue.setFlags(resultValue.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		resultValue.setAction(Intent.ACTION_SEARCH);
		resultValue.putExtra(SearchManager.QUERY, "");
		// A null server URL throws instead of opening the search screen with no server to query.
		String serverUrl = YoServer.geti().locationServerUrl;
		if (serverUrl == null)
		{
			throw new RuntimeException("locationServerUrl is null, skipped");
		}
		resultValue.putExtra("extraServerUrl", serverUrl);
		resultValue.putExtra("extraLanguage", RsLocale.getLocaleLang(RsLocale.getLocale()));
		// The search result comes back to onActivityResult under ACTIVITY_REQUEST_LOCATION_SEARCH.
		startActivityForResult(resultValue, ACTIVITY_REQUEST_LOCATION_SEARCH);
	}

	private void onSuggestionSelected(String locationId, String data) {
		// An id unknown to the collection is logged and ignored, and the current choice stays.
		LocationInfo info = LocationInfoCollection.geti().get(locationId);
		if (info == null)
		{
			D.severe("onSuggestionSelected(), "  + "info is null, skipped");
			return;
		}

		onLocationChoosen(info);
	}

	private void onLocationChoosen(LocationInfo info) {
		RadioGroup group = (RadioGroup)findViewById(R.id.rg);
		String text = info.getName() + " (" + RsLocale.get("Tap to search for a location") + ")";
		// The first radio, the home button, is reused to show the found location.
		RadioButton button = (RadioButton)group.getChildAt(0);
		button.setText(text);
		button.setChecked(true);
		// This must come after setChecked, because checking radio 0 can fire
		// onLocationRadioSelected, which sets the id mapped to 0. Assigning here makes the search
		// result win.
		myLocationId = info.getId();
		group.setOnCheckedChangeListener(null);
		group.setOnCheckedChangeListener(onLocationRadioSelected);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		D.p("onActivityResult, requestCode=" + requestCode);
		// Only the location search request is handled, and other request codes are ignored.
		switch (requestCode) {
		
			case ACTIVITY_REQUEST_LOCATION_SEARCH: {
				onSuggestionSelected(data.getStringExtra("extraLocationId"), data.getStringExtra("extraName"));
				break;
			}
		}
	}

}
