/*
 * Lets the user manage an ordered list of location ids under a header row for the home or geo
 * location, then returns the result to the caller. onCreate reads the starting ids, home id, geo
 * state and selection from intent extras and builds the drag-sort list with the geo header at list
 * position 0. done packs the adapter order, home id, geo flag and chosen id into the result and
 * finishes. New locations come from LocationSearchActivity results or search intents and pass
 * through onSuggestionSelected; loadInfo fetches them from the location server when
 * LocationInfoCollection lacks them. onLocationChoosen then sends each one to the home slot or the
 * list according to myPendingLocationRequestCode, while row and header menus open
 * LocationPropertiesActivity, remove rows or set the home.
 */
package yo.host.ui.location.organizer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.b.h;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.cc;
import android.support.v7.widget.cd;
import android.support.v7.widget.ce;
import android.support.v7.widget.dp;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.d_2;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.a_2;
import com.mobeta.android.dslv.f;
import com.mobeta.android.dslv.k;
import com.mobeta.android.dslv.p;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.task.TaskEvent;
import rs.lib.util.RsUtil;

import yo.app.R;
import yo.host.Host;
import yo.host.ui.YoAppCompatActivity;
import yo.host.ui.location.LocationGlobalContext;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.LocationUtil;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;

public class LocationOrganizerActivity extends YoAppCompatActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a home
	 * search (1) from a regular list addition (0) and from a properties result (3).
	 */
	public static final int RC_HOME_LOCATION_SEARCH = 1;
	public static final int RC_LOCATION_SEARCH = 0;
	/**
	 * Request code for the fine-location permission prompt; onRequestPermissionsResult matches it
	 * as case 1.
	 */
	public static final int PRC_ATOMIC_LOCATION_PERMISSION = 1;
	/**
	 * Intent extra keys; onCreate reads them from the starting intent, and done writes the home
	 * id, selected id, geo flag and geo info back under the same keys.
	 */
	public static final String EXTRA_GLOBAL_LOCATION_CONTEXT = "globalLocationContext";
	public static final String EXTRA_GEO_LOCATION_INFO = "geoLocationInfo";
	public static final String EXTRA_IDS = "yo.app.ids";
    public static final String EXTRA_HOME_ID = "homeId";
    public static final String EXTRA_SELECTED_ID = "selectedId";
    public static final String EXTRA_READ_ONLY = "readOnly";
    public static final String EXTRA_SHOW_HOME = "showHome";
    public static final String EXTRA_SERVER_SCRIPT_URL = "serverScriptUrl";
	public static final String EXTRA_SERVER_LOCATION_INFO_JSON_TEXT = "serverLocationInfoJsonText";
	public static final String EXTRA_SELECT_ON_CHOICE = "selectOnChoice";
	public static final String EXTRA_GEO_LOCATION_ENABLED = "geoLocationEnabled";
	public static final String EXTRA_GEO_LOCATION_ID = "geoLocationId";
	public static final int RC_PROPERTIES= 3;
	/**
	 * Static so that an instance created only to receive a search or view intent can hand the
	 * action, query and data to the instance that resumes after it finishes; onPause clears only
	 * the action.
	 */
	public static String ourHackBadDeviceSearchAction;
	public static String ourHackBadDeviceSearchQuery;
	public static String ourHackBadDeviceSearchViewData;
	private LocationGlobalContext myLocationGlobalContext;
	private String myServerScriptUrl;
	Button myRetryButton;
	View myErrorView;
	LinearLayout myProgressContainer;
	SearchView mySearchView;
	DragSortListView myListView;
	LocationOrganizerAdapter myAdapter;
	/**
	 * The open item menu and the tag of the view it was opened for; showPopupMenuForView sets
	 * both, onPopupDismiss clears them, and onPopupMenuItemClick reads the tag to decide which
	 * actions apply.
	 */
	cc myItemPopupMenu;
	Object myPopupItemTag;
	private ImageButton myHomeInfoButton;
	private TextView myCurrentLocationTextView;
	private TextView myHomeNameTextView;
	SwitchCompat myGeoLocationSwitch;
	private View myGeoLocationView;
	/**
	 * Android geo location
	 */
	GeoLocationInfo myGeoLocationInfo;
	/**
	 * Id used as the home while geo location is on; updateHomeNameTextView prefers it over
	 * myHomeId whenever myIsGeoLocationEnabled is set.
	 */
	String myGeoLocationId;
	/**
	 * Geo location enabled by user
	 */
	boolean myIsGeoLocationEnabled;
	/**
	 * Chosen home id, may be null; while it is null the header click starts a home search, and the
	 * first regular location chosen becomes the home.
	 */
	String myHomeId;
	/**
	 * Tells onLocationChoosen whether the current pick goes to the home slot or into the list; it
	 * is set before each search result or suggestion is handled and keeps its value across the
	 * asynchronous server load.
	 */
	private int myPendingLocationRequestCode;
	private a_2 myListController;
	/**
	 * The add button starts an empty regular search.
	 */
	private View.OnClickListener onFabAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			search("", RC_LOCATION_SEARCH);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
			// the first list position is taken by the geo location header
			LocationOrganizerItem item = myAdapter.getItem(i - 1);
			// Tapping a row finishes with that row's id as the selected id.
			String id2 = item.locationId;
			done(id2);
		}
	};

	private ArrayList<LocationOrganizerItem> myList;
	JsonLoadTask myInfoLoadTask;
	private String mySelectedId;

	private View.OnClickListener onGeoLocationInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPopupMenuForView(v);
		}
	};
	private View.OnClickListener onInfoButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showPopupMenuForView(view);
		}
	};
	private ce onPopupMenuItemClick = new ce() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Returns true only for the actions handled here; the tag decides whether the menu
			// belongs to the geo header or to a list row.
			boolean handled = false;
			int id = item.getItemId();
			Object tag = myPopupItemTag;
			if (tag instanceof GeoLocationInfo) {
				if (id == R.id.choose_named) {
					search("", RC_HOME_LOCATION_SEARCH);
					handled = true;
				}
				else if (id == R.id.properties) {
					// The header's properties screen gets the geo location's id while geo location
					// is on, otherwise the home id, and is not deletable; the result comes back
					// through onPropertiesFinish.
					Intent intent = createPropertiesActivityIntent(null);
					String id2 = myHomeId;
					if (myIsGeoLocationEnabled) id2 = myGeoLocationInfo.getLocationId();
					if (id2 == null) throw new RuntimeException("locationId is null, myGeoLocationInfo..." + myGeoLocationInfo);
					intent.putExtra("id", id2);
					intent.putExtra("isGeoLocation", myIsGeoLocationEnabled);
					intent.putExtra("canDelete", false);
					startActivityForResult(intent, RC_PROPERTIES);
					handled = true;
					}
			}
			else {
				// Any tag other than GeoLocationInfo is treated as a list row item.
				LocationOrganizerItem organizerItem = (LocationOrganizerItem)tag;
				if (id == R.id.remove) {
                    // Sends a tracker event built from the action name and the "popup" source
                    // before removing the row.
                    Host.geti().getTracker().a(new d_2().a("Action").b("removeLocation").c("popup").a());
					removeItem(organizerItem);
					myAdapter.notifyDataSetChanged();
					handled = true;
				}
				else if (id == R.id.properties) {
                    Host.geti().getTracker().a(new d_2().a("Action").b("locationProperties").c("popup").a());
					// Row properties are opened as deletable, so the result may carry isDeleted,
					// which onPropertiesFinish handles.
					Intent intent = createPropertiesActivityIntent(organizerItem);
					intent.putExtra("id", organizerItem.locationId);
					intent.putExtra("name", organizerItem.name);
					intent.putExtra("canDelete", true);
					startActivityForResult(intent, RC_PROPERTIES);
					handled = true;
					
				}
                else if (id == R.id.set_as_home) {
                    // setAsHome also turns geo location off; the home text is refreshed
                    // afterwards.
                    Host.geti().getTracker().a(new d_2().a("Action").b("setAsHome").c("popup").a());
                    setAsHome(organizerItem.locationId);
                    updateHomeNameTextView();
                    handled = true;
                }
				
			}
			return handled;
		}
	};


	dp onSearchQueryChange = new dp() {
		@Override
		public boolean onQueryTextSubmit(String s) {
			// Submitting runs a regular search in LocationSearchActivity rather than filtering
			// this list; focus leaves the field first.
			mySearchView.clearFocus();
			search(s, RC_LOCATION_SEARCH);
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// The close button, found by reflection in setupSearchView, is enabled only while
			// there is text and shows either the saved original drawable or the disabled one; if
			// the lookup failed the field is null and this step is skipped.
			boolean haveText = newText.length() != 0;
			if (mySearchCloseButton != null) {
				mySearchCloseButton.setEnabled(haveText);
				Drawable dr = haveText ?
						mySearchCloseDrawable : getResources().getDrawable(R.drawable.abs__ic_clear_disabled_holo_light);
				mySearchCloseButton.setImageDrawable(dr);
			}
			return true;
		}
	};
	private cd onPopupDismiss = new cd() {
		@Override
		public void onDismiss(cc menu) {
			if (myPopupItemTag instanceof LocationOrganizerItem) {
				LocationOrganizerItem item = (LocationOrganizerItem)myPopupItemTag;
				// List positions count the geo header as 0, so the adapter position is shifted by
				// one before unchecking; for example adapter item 2 is list row 3.
				int index = myAdapter.getPosition(item);
				index += 1;
				setListViewItemChecked(myListView, index, false);
			}
			// Clearing both fields lets the next showPopupMenuForView start from an empty state.
			myItemPopupMenu = null;
			myPopupItemTag = null;
            }
	};
	private View.OnClickListener onHomeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With geo location off and no home yet there is nothing to return as home, so a home
			// search opens; otherwise the activity finishes with Location.ID_HOME selected.
			boolean doSearch = !myIsGeoLocationEnabled && myHomeId == null;
			if (doSearch) search("", RC_HOME_LOCATION_SEARCH);
            else done(Location.ID_HOME);
		}
	};
	private CompoundButton.OnCheckedChangeListener onGeoLocationToggle = new CompoundButton.OnCheckedChangeListener() {
		@SuppressLint("NewApi")
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The adapter is created after initGeoView calls setChecked in onCreate, so this guard
			// keeps that first call from running the permission and settings steps.
			if (myAdapter == null) return;
			boolean enabled = myGeoLocationSwitch.isChecked();
			setGeoLocationEnabled(enabled);
			// On Android M and later the fine-location permission is requested if it is not held;
			// a denial is handled in onRequestPermissionsResult, which turns the switch back off.
			if (enabled) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int permissionCheck = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
					boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
					if (!hasPermission) requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PRC_ATOMIC_LOCATION_PERMISSION);
				}
				// If the device's location source is off, the system location settings screen
				// opens; a missing settings activity is ignored.
				LocationManager locationManager = Host.geti().getModel().getLocationManager();
				boolean isGpsEnabled = locationManager.isAndroidGeoLocationEnabled();
				if (!isGpsEnabled) {
					try {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
					catch (ActivityNotFoundException e) {
					}
				}
			}
			else {
				// Turning geo location off keeps the last geo id as the home when no home was
				// chosen.
				if (myHomeId == null && myGeoLocationId != null) myHomeId = myGeoLocationId;
			}
			updateHomeNameTextView();
		}
	};

	private EventListener onInfoLoadFinish = new EventListener() {
		public void onEvent(Event event) {
			final TaskEvent event1 = (TaskEvent)event;
			// Progress is hidden first on every path, including cancellation.
			myProgressContainer.setVisibility(View.GONE);
			// A cancelled task is detached and dropped without touching the list.
			if (myInfoLoadTask.isCancelled()) {
				myInfoLoadTask.onFinishSignal.remove(this);
				myInfoLoadTask = null;
				return;
			}
			// A transport error and an error reported inside the server's JSON are handled alike.
			Exception error = myInfoLoadTask.getError();
			JSONObject json = null;
			if (error == null) {
				json = myInfoLoadTask.getJson();
				error = YoServer.findServerSideError(json);
			}
			if (error != null) {
				final Exception finalError = error;
				// On error the listener stays attached and the event is held; the retry button
				// shows progress again and passes the error to the event's errorCallback with
				// true.
				event1.hold();
				myErrorView.setVisibility(View.VISIBLE);
				myRetryButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						myErrorView.setVisibility(View.GONE);
						myProgressContainer.setVisibility(View.VISIBLE);
						event1.errorCallback.call(finalError, true);
					}
				});
				return;
			}
			showContent();
			myInfoLoadTask.onFinishSignal.remove(this);
			myInfoLoadTask = null;
			// The location object is read from the "l" member; a suggested name, when present, is
			// written into it before onLocationChoosen registers it and takes the id from the
			// JSON.
			JSONObject locationJson = JsonUtil.getJson(json, "l");
			if (mySuggestedName != null) {
				JsonUtil.setAttribute(locationJson, "name", mySuggestedName);
			}
			onLocationChoosen(mySuggestedId, locationJson);
		}
	};

	private k onDrop =
			new k() {
				@Override
				public void drop(int from, int to) {
					// from and to are used as adapter indices: the item is removed and reinserted
					// at to. Dropping a location clears its demo flag, so onRegularLocationChoosen
					// no longer treats it as the start of the demo block.
					LocationOrganizerItem item = myAdapter.getItem(from);
					myAdapter.notifyDataSetChanged();
					myAdapter.remove(item);
					myAdapter.insert(item, to);
					String id = item.locationId;
					LocationInfo info = null;
					if (id != null) {
						info = LocationInfoCollection.geti().get(id);
					}
					if (info != null) info.setDemo(false);
				}
			};
	private p onRemove =
			new p() {
				@Override
				public void remove(int which) {
                    // A swipe removal sends a "swipe" tracker event and removes the adapter item
                    // at which.
                    Host.geti().getTracker().a(new d_2().a("Action").b("removeLocation").c("swipe").a());
					myAdapter.remove(myAdapter.getItem(which));
				}
			};
	private f ssProfile =
			new f() {
				@Override
				public float getSpeed(float w, long t) {
					// Above a w of 0.8 the speed jumps to the item count times 1000, so 5 items
					// give 5000; at or below it the speed is linear, so a w of 0.5 gives 5.
					if (w > 0.8f) {
						return ((float)myAdapter.getCount()) / 0.001f;
					}
					else {
						return 10.0f * w;
					}
				}
			};
	/**
	 * Id and name of a suggestion waiting on loadInfo; onInfoLoadFinish passes them on.
	 */
	String mySuggestedId;
	String mySuggestedName;
	private boolean myIsReadOnly;
	/**
	 * When set, choosing a regular location finishes the activity with that location selected.
	 */
	private boolean myIsSelectOnChoice;
	ImageView mySearchCloseButton;
	Drawable mySearchCloseDrawable;
	/**
	 * Controls whether showContent shows the geo header.
	 */
	private boolean myIsGeoLocationSupported = true;
	private ArrayList<String> myInitIds;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		String action = intent.getAction();
        // A search or view intent that creates a new instance is not handled here. Its action,
        // query or data are parked in the static fields, the intent is returned as the result, and
        // this instance finishes so that the resumed instance's onResume picks them up.
        boolean isSearch = Intent.ACTION_SEARCH.equals(action);
        boolean isView = Intent.ACTION_VIEW.equals(action);
        if (isSearch || isView) {
			if (isSearch) {
				ourHackBadDeviceSearchQuery = intent.getStringExtra("query");
			}
			if (isView) {
				ourHackBadDeviceSearchViewData = intent.getDataString();
			}
            ourHackBadDeviceSearchAction = action;
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		myServerScriptUrl = intent.getStringExtra(EXTRA_SERVER_SCRIPT_URL);
        myInitIds = intent.getStringArrayListExtra(EXTRA_IDS);
        myLocationGlobalContext = (LocationGlobalContext) intent.getSerializableExtra(EXTRA_GLOBAL_LOCATION_CONTEXT);
		myGeoLocationInfo = (GeoLocationInfo)intent.getSerializableExtra(EXTRA_GEO_LOCATION_INFO);
		myIsReadOnly = intent.getBooleanExtra(EXTRA_READ_ONLY, false);
		myIsSelectOnChoice = intent.getBooleanExtra(EXTRA_SELECT_ON_CHOICE, false);
		mySelectedId = intent.getStringExtra(EXTRA_SELECTED_ID);
		myGeoLocationId = intent.getStringExtra(EXTRA_GEO_LOCATION_ID);
		myIsGeoLocationEnabled = intent.getBooleanExtra(EXTRA_GEO_LOCATION_ENABLED, false);
        myHomeId = intent.getStringExtra(EXTRA_HOME_ID);

        // The server script URL extra is required; without it the activity fails at startup.
        if (myServerScriptUrl == null) throw new RuntimeException("myServerScriptUrl is null");
        setContentView(R.layout.activity_location_organizer);

        Toolbar toolbar = getActionBarToolbar();
        Drawable navIcon = h.a(this, R.drawable.ic_arrow_back_inverse);
        navIcon = android.support.v4.c.a.a_2.f(navIcon);
        toolbar.setNavigationIcon(navIcon);

		mySearchView = (SearchView)findViewById(R.id.search_view);
		setupSearchView();

		myListView = (DragSortListView)findViewById(R.id.list);
		setListViewChoiceMode(myListView, ListView.CHOICE_MODE_SINGLE);
		myListView.setOnItemClickListener(onItemClickListener);

		LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup headerContainer = null;
        // The geo header is inflated without a parent and added before setAdapter, as ListView
        // requires on older platform versions. It takes list position 0, so list and adapter
        // positions differ by one.
        myGeoLocationView = layoutInflater.inflate(R.layout.list_item_location_geo_named_compact, headerContainer);
		myListView.addHeaderView(myGeoLocationView);

        getSupportActionBar().a(true);
        // initGeoView runs before myAdapter exists; see the guard in onGeoLocationToggle.
        initGeoView();

		// Each starting id becomes one item, in the given order; a null id list leaves the list
		// empty.
		myList = new ArrayList<LocationOrganizerItem>();
		if (myInitIds != null) {
			for (String id : myInitIds) {
				LocationOrganizerItem item = new LocationOrganizerItem(id);
				myList.add(item);
			}
		}

		myAdapter = new LocationOrganizerAdapter(this, myList);
		myAdapter.setOnInfoButtonClickListener(onInfoButtonClick);

		myListView.setAdapter(myAdapter);
		myListView.setDropListener(onDrop);
		myListView.setRemoveListener(onRemove);
		myListView.setDragScrollProfile(ssProfile);
		// The controller built from the list and three numbers serves as both the float view
		// manager and the touch listener, and dragging is enabled after both are set.
		myListController = new a_2(myListView, 0, 2, 1);

		myListController.b(true);
		myListController.d(0);
		myListView.setFloatViewManager(myListController);
		myListView.setOnTouchListener(myListController);
		myListView.setDragEnabled(true);
		if (myInitIds != null && myInitIds.indexOf(mySelectedId) != -1) {
		}
		// The error view starts hidden, with localized message and retry texts; onInfoLoadFinish
		// shows it.
		myProgressContainer = (LinearLayout)findViewById(R.id.progressContainer);
		myErrorView = findViewById(R.id.errorView);
		myErrorView.setVisibility(View.GONE);
		((TextView)myErrorView.findViewById(R.id.errorMessage)).setText(rs.lib.locale.RsLocale.get("Error"));
		myRetryButton = (Button)findViewById(R.id.retryButton);
		myRetryButton.setText(rs.lib.locale.RsLocale.get("Retry"));
        FloatingActionButton addButton = (FloatingActionButton)findViewById(R.id.add);
        addButton.setOnClickListener(onFabAction);

		// Focus goes to the list so the search field, which was set non-iconified, does not hold
		// it at start.
		mySearchView.clearFocus();
		myListView.requestFocus();
	}

	private void setupSearchView() {
		// Using this component's searchable info routes submitted searches and picked suggestions
		// back here as search or view intents.
		SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		mySearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		mySearchView.setIconified(false);
        try {
            // the close button field of the support SearchView, looked up by its library name
            Field field = SearchView.class.getDeclaredField("j");
            field.setAccessible(true);
            mySearchCloseButton = (ImageView)field.get(mySearchView);
            mySearchCloseDrawable = mySearchCloseButton.getDrawable();
            mySearchCloseButton.setEnabled(false);
            mySearchCloseButton.setImageDrawable(getResources().getDrawable(R.drawable.abs__ic_clear_disabled_holo_light));
        }
        catch (Exception e) {
            D.severe("Error finding close button", e);
        }
		mySearchView.setQueryHint(rs.lib.locale.RsLocale.get("Location Search"));
		mySearchView.setOnQueryTextListener(onSearchQueryChange);
	}

	@Override
	protected void onDestroy() {
		// Cancels a running server load when the activity is destroyed.
		if (myInfoLoadTask != null) {
			myInfoLoadTask.cancel();
			myInfoLoadTask = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Search and view intents delivered to this running instance are handled directly: a query
		// runs a regular search, and view data is parsed as a suggestion.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra("query");
			search(query, RC_LOCATION_SEARCH);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String data = intent.getDataString();
			D.p("ACTION_VIEW, data=" + data);
			onSuggestionSelected(data);
		}
	}

	private void onSuggestionSelected(String s) {
		// "error" is ignored. Other data is a JSON object whose geoname_id and name give the
		// location, and the pick counts as a regular addition.
		if ("error".equals(s)) return;
		myPendingLocationRequestCode = RC_LOCATION_SEARCH;
		JSONObject json = null;
		try {
			json = new JSONObject(s);
		} catch (JSONException e) {
			D.severe(e);
		}
		String locationId = JsonUtil.getAttribute(json, "geoname_id");
		locationId = LocationUtil.normalizeId(locationId);
		String name = JsonUtil.getAttribute(json, "name");
		onSuggestionSelected(locationId, name);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the action is cleared, so a parked search runs on just one resume after it was
		// stored.
		ourHackBadDeviceSearchAction = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		D.p("LocationOrganizerActivity.onResume(), ourHackBadDeviceSearchAction=" + ourHackBadDeviceSearchAction);
		// Replays a search or suggestion parked by an instance that finished in onCreate.
		if (ourHackBadDeviceSearchAction != null) {
			if (Intent.ACTION_SEARCH.equals(ourHackBadDeviceSearchAction)) {
				search(ourHackBadDeviceSearchQuery, RC_LOCATION_SEARCH);
			}
			if (Intent.ACTION_VIEW.equals(ourHackBadDeviceSearchAction)) {
				onSuggestionSelected(ourHackBadDeviceSearchViewData);
			}
		}
		LocationManager select = Host.geti().getModel().getLocationManager();
		// The listener is removed while the switch is synced, so restoring its state does not
		// start the permission or settings flow. The switch shows on only when the user enabled
		// geo location and the device location is on.
		myGeoLocationSwitch.setOnCheckedChangeListener(null);
		boolean isOn = myIsGeoLocationEnabled && select.isAndroidGeoLocationEnabled();
		myGeoLocationSwitch.setChecked(isOn);
		myGeoLocationSwitch.setOnCheckedChangeListener(onGeoLocationToggle);
	}

	/**
	 * Opens LocationSearchActivity with the query, the location server URL and the current
	 * language; requestCode later tells onActivityResult whether the pick is for the home or the
	 * list. With no server URL nothing starts.
	 */
	final void search(String name, int requestCode) {
        Intent intent = new Intent(this, LocationSearchActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, name);
		String url = YoServer.geti().locationServerUrl;
		if (url == null) {
			D.severeStackTrace("locationServerUrl is null, skipped");
		}
		else {
			intent.putExtra("extraServerUrl", url);
			String lang = RsLocale.getLocaleLang(RsLocale.getLocale());
			intent.putExtra("extraLanguage", lang);
			startActivityForResult(intent, requestCode);
		}
	}

    private void hideContent () {
    	// Called by loadInfo while a server load runs; the geo header and list stay hidden until
    	// showContent.
    	if (myGeoLocationView == null) {
    		throw new RuntimeException("myGeoLocationView is null, myServerUrl=" + myServerScriptUrl);
    	}
    	myGeoLocationView.setVisibility(View.GONE);
    	myListView.setVisibility(View.GONE);
    }
    
	final void showContent () {
    	myGeoLocationView.setVisibility(myIsGeoLocationSupported ? View.VISIBLE : View.GONE);
    	myListView.setVisibility(View.VISIBLE);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
        // The toolbar's up button acts like back and finishes with no selected id.
        if (id == android.R.id.home) {
			onBackPressed();
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@SuppressLint("NewApi")
    private void initGeoView() {
		// The explore view, the title and the home name all use onHomeClick; the info button's tag
		// is the geo info, which makes the menu code treat it as the header.
		myGeoLocationView.findViewById(R.id.explore).setOnClickListener(onHomeClick);
		String title = rs.lib.locale.RsLocale.get("Current Location");
		myCurrentLocationTextView = (TextView)myGeoLocationView.findViewById(R.id.title);
		myCurrentLocationTextView.setText(title);
		myCurrentLocationTextView.setEnabled(myIsGeoLocationEnabled);
		myCurrentLocationTextView.setOnClickListener(onHomeClick);

		myHomeNameTextView = (TextView)myGeoLocationView.findViewById(R.id.descriptionTextView);
		updateHomeNameTextView();
		myHomeNameTextView.setOnClickListener(onHomeClick);
		myHomeInfoButton = (ImageButton)myGeoLocationView.findViewById(R.id.menu);
		myHomeInfoButton.setOnClickListener(onGeoLocationInfoClickListener);
		myHomeInfoButton.setTag(myGeoLocationInfo);
		// The listener is attached before setChecked, so this call reaches onGeoLocationToggle,
		// which returns early because myAdapter is not yet created.
		myGeoLocationSwitch = (SwitchCompat)myGeoLocationView.findViewById(R.id.toggle);
		myGeoLocationSwitch.setOnCheckedChangeListener(onGeoLocationToggle);
		LocationManager select = Host.geti().getModel().getLocationManager();
		myGeoLocationSwitch.setChecked(myIsGeoLocationEnabled && select.isAndroidGeoLocationEnabled());
	}

	final void showPopupMenuForView(View anchor) {
		// A GeoLocationInfo tag marks the header; any other tag is a row item.
		Object tag = anchor.getTag();
		boolean isGeoLocationInfo = tag instanceof GeoLocationInfo;
		// Any previous menu is closed and forgotten first, so only one menu and one tag are
		// tracked at a time.
		if (myItemPopupMenu != null) {
			myItemPopupMenu.d();
			myItemPopupMenu = null;
			myPopupItemTag = null;
		}
		// findViewById also matches the view itself, so the header's info button, whose id is
		// menu, anchors the menu directly.
		View buttonView = anchor.findViewById(R.id.menu);
		if (buttonView == null) {
			throw new RuntimeException("buttonView is null");
		}
		cc popupMenu = new cc(this, buttonView);
		popupMenu.b().inflate(R.menu.location_organizer_item_options, popupMenu.a());
		Menu menu = popupMenu.a();
		MenuItem remove = menu.findItem(R.id.remove);
		remove.setTitle(rs.lib.locale.RsLocale.get("Remove"));
		if (tag instanceof GeoLocationInfo) remove.setVisible(false);
		MenuItem choose = menu.findItem(R.id.choose_named);
		choose.setTitle(rs.lib.locale.RsLocale.get("Select a location"));
		// Choosing a named location is offered only on the header, and only while geo location is
		// off.
		boolean t = !(isGeoLocationInfo && !myIsGeoLocationEnabled);
		if (t) choose.setVisible(false);
		MenuItem properties = menu.findItem(R.id.properties);
		properties.setTitle(rs.lib.locale.RsLocale.get("Location Properties"));
		// && binds before ||, so the header hides properties when geo is on without a geo id, or
		// when there is no home id; geo on with a geo id but a null home id still hides it. Rows
		// always show it.
		boolean propertiesHidden = isGeoLocationInfo && (myIsGeoLocationEnabled && myGeoLocationId == null || myHomeId == null);
		if (propertiesHidden) properties.setVisible(false);
		MenuItem setAsHomeItem = menu.findItem(R.id.set_as_home);
		setAsHomeItem.setTitle(rs.lib.locale.RsLocale.get("Set as Home"));
		// Setting as home and removing apply only to rows.
		if (isGeoLocationInfo) setAsHomeItem.setVisible(false);
		popupMenu.a(onPopupMenuItemClick);
		popupMenu.a(onPopupDismiss);
		if (!isGeoLocationInfo) {
			// The row's list position, header included, stays checked while the menu is open;
			// onPopupDismiss unchecks it.
			int p = myListView.getPositionForView(anchor);
			setListViewItemChecked(myListView, p, true);
		}
		myItemPopupMenu = popupMenu;
		myPopupItemTag = tag;
		popupMenu.c();
	}

    /**
     * Both properties launches share the global location context and the current geo info; callers
     * add the id and flags.
     */
    final Intent createPropertiesActivityIntent(LocationOrganizerItem item) {
        Intent intent = new Intent(this, LocationPropertiesActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("globalLocationContext", myLocationGlobalContext);
		intent.putExtra(EXTRA_GEO_LOCATION_INFO, myGeoLocationInfo);
		return intent;
    }

	/**
	 * sets UI global geo location enabled flag only
	 */
    final void setGeoLocationEnabled(boolean b) {
		// A call with the current value does nothing, so the switch listener can call this after
		// the flag was already changed.
		if (myIsGeoLocationEnabled == b) return;
		myIsGeoLocationEnabled = b;
		myCurrentLocationTextView.setEnabled(b);
		myAdapter.notifyDataSetChanged();
		updateHomeNameTextView();
    }

    /**
     * Linear scan over the adapter; returns the first item with an equal id, or null.
     */
    private LocationOrganizerItem findItemForId(String id) {
        for (int i = 0; i < myAdapter.getCount(); i++) {
            LocationOrganizerItem item = myAdapter.getItem(i);
            if (RsUtil.equal(item.locationId, id)) {
                return item;
            }
        }
        return null;

    }

    @Override
    public void onBackPressed() {
        // Back finishes with the current list and no selected id.
        done(null);
    }

    final void updateHomeNameTextView() {
		String homeName = null;
		String locationId = myHomeId;
		// The geo id replaces the home id while geo location is on; an unknown or null id shows
		// the localized "Home" followed by " ?".
		if (myIsGeoLocationEnabled) locationId = myGeoLocationId;
		LocationInfo info = null;
		if (locationId != null) info = LocationInfoCollection.geti().get(locationId);
		if (info != null) {
			homeName = info.getName();
		}
		if (homeName == null) {
			homeName = rs.lib.locale.RsLocale.get("Home") + " ?";
		}
		myHomeNameTextView.setText(homeName);
	}

    final void setAsHome(String locationId) {
		// Geo location is turned off first. setChecked(false) then runs onGeoLocationToggle, which
		// may fill a null home from the geo id before the comparison, and the method returns early
		// when the id is already the home.
		setGeoLocationEnabled(false);
		myGeoLocationSwitch.setChecked(false);
		if (RsUtil.equal(myHomeId, locationId)) return;
		myHomeId = locationId;
		updateHomeNameTextView();
		myAdapter.notifyDataSetChanged();
	}

    final void removeItem(LocationOrganizerItem item) {
        myList.remove(item);
        myAdapter.notifyDataSetChanged();
	}


    /**
	 * creates result for caller
	 */
    final void done(String selectedId) {
        // With no adapter, as when onCreate finished on a search intent, no result is set.
        if (!(myAdapter == null)) {

            Intent intent = new Intent();
            intent.setClass(this, LocationOrganizerActivity.class);
            // Ids are taken in adapter order, so drag reordering is kept; each must have a
            // LocationInfo in the collection or this throws.
            ArrayList<String> list = new ArrayList<String>();
            int count = myAdapter.getCount();
            for (int i = 0; i < count; i++) {
                LocationOrganizerItem item = myAdapter.getItem(i);
                String id = item.locationId;
				LocationInfo info = LocationInfoCollection.geti().get(id);
				if (info == null) throw new RuntimeException("LocationInfo not found, locationId=" + id + ", selectedId=" + selectedId);
                list.add(id);
            }
            // The list goes under "ids". A selected id other than null or Location.ID_HOME must
            // also be known to the collection.
            intent.putStringArrayListExtra("ids", list);
			intent.putExtra(EXTRA_HOME_ID, myHomeId);
			if (selectedId != null && !Location.ID_HOME.equals(selectedId)) {
				LocationInfo info = LocationInfoCollection.geti().get(selectedId);
				if (info == null) throw new RuntimeException("LocationInfo not found, selectedId=" + selectedId);
			}
            intent.putExtra(EXTRA_SELECTED_ID, selectedId);
			intent.putExtra(EXTRA_GEO_LOCATION_ENABLED, myIsGeoLocationEnabled);
			intent.putExtra(EXTRA_GEO_LOCATION_INFO, myGeoLocationInfo);
			setResult(RESULT_OK, intent);
            finish();
        }

    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, whatever the result code.
		boolean ok = data != null;
		if (!ok) return;
		switch (requestCode) {
			case RC_LOCATION_SEARCH:
			case RC_HOME_LOCATION_SEARCH:
				// Both search codes record which slot the pick is for before it is resolved,
				// possibly through a server load.
				myPendingLocationRequestCode = requestCode;
				String id = data.getStringExtra("extraLocationId");
				String name = data.getStringExtra("extraName");
				onSuggestionSelected(id, name);
				break;
			case RC_PROPERTIES:
				onPropertiesFinish(data);
				break;
			// Any other request code must return server location JSON text, which is registered
			// directly with no suggested id.
			default:
				String jsonText = data.getStringExtra(EXTRA_SERVER_LOCATION_INFO_JSON_TEXT);
				if (jsonText == null) throw new RuntimeException("jsonText is null");
				JSONObject json = null;
				try {
					json = new JSONObject(jsonText);
				} catch (JSONException e) {
					D.severe(e);
				}
				onLocationChoosen(null, json);
				break;
		}
	}

	@Override
		public void onRequestPermissionsResult(int requestCode,
		        String permissions[], int[] grantResults) {
		    switch (requestCode) {
		        case 1: {
					// Matches PRC_ATOMIC_LOCATION_PERMISSION; an empty grant array counts as a
					// denial and switches geo location off.
					boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		            if (!allowed) {
						setGeoLocationEnabled(false);
						myGeoLocationSwitch.setChecked(false);
					}
			        break;
		            }

		        default:
		            break;
		    }
		}

    private void onPropertiesFinish(Intent data) {
        String locationId = data.getStringExtra("id");
        LocationOrganizerItem item = findItemForId(locationId);
        // A geo result replaces the stored geo info, and a deleted row is removed. Any other
        // result refreshes the row's name and the home text from the collection, which must hold
        // the id.
        if (data.getBooleanExtra("isGeoLocation", false)) {
            myGeoLocationInfo = (GeoLocationInfo)data.getSerializableExtra(EXTRA_GEO_LOCATION_INFO);
        }
		else if (item != null && data.getBooleanExtra("isDeleted", false)) {
            Host.geti().getTracker().a(new d_2().a("Action").b("removeLocation").c("LocationProperties").a());
            removeItem(item);
            myAdapter.notifyDataSetChanged();
		}
		else {
			LocationInfo info = LocationInfoCollection.geti().get(locationId);
			if (info == null) throw new RuntimeException("info not found, locationId=" + locationId + ", name=" + item.name);
            if (item != null) item.name = info.getName();
            updateHomeNameTextView();
            myAdapter.notifyDataSetChanged();
        }
    }

    final void onLocationChoosen(String locationId, JSONObject locationJson) {
		// JSON from the server is registered in LocationInfoCollection, its id replaces the given
		// one, and the display name comes from the server info; a parse failure leaves info null
		// and the choice is dropped.
		if (locationJson != null) {
			LocationInfo info = null;
			try {
				info = LocationInfoCollection.geti().readServerInfoFromJson(locationJson);
				locationId = info.getId();
				info.setName(info.getServerInfo().getName());
			} catch (JSONException e) {
			}
			if (info == null) {
				D.severe("LocationOrganizerActivity.onActivityResult(), info is null, skipped");
				return;
			}
		}
		// The id is normalized on both paths before routing.
		locationId = LocationUtil.normalizeId(locationId);

		// A home search only sets the home and adds no list row.
		if (myPendingLocationRequestCode == RC_HOME_LOCATION_SEARCH) {
			Host.geti().getTracker().a(new d_2().a("Action").b("setAsHome").c("search").a());
			onHomeLocationChoosen(locationId);
            return;
        }
        String locationId2 = locationId;
		onRegularLocationChoosen(locationId2);
    }

    private void onHomeLocationChoosen(String locationId) {
		myHomeId = locationId;
		updateHomeNameTextView();
    }


    private void onRegularLocationChoosen(String locationId2) {
        // A new id is inserted and an existing one is left in place. With no home the new item
        // goes first; otherwise it goes before the first demo location or at the end, so [A, B
        // demo, C demo] gives index 1 and [A, B] gives 2. Items with no LocationInfo are logged
        // and passed over.
        LocationOrganizerItem item = findItemForId(locationId2);
        if (item == null) {
            item = new LocationOrganizerItem(locationId2);
            int index = 0;
            if (myHomeId != null) {
            	int n = myAdapter.getCount();
            	// insert before the first demo location, or append at the end
            	index = n;
            	for (int i = 0; i < n; i++) {
            		LocationOrganizerItem loi = myAdapter.getItem(i);
					LocationInfo info = LocationInfoCollection.geti().get(loi.locationId);
					if (info == null) {
						D.severeStackTrace("info missing for " + loi.locationId);
					}
					else {
						if (info.isDemo()) {
							index = i;
							break;
						}
					}
            	}
            }
            myAdapter.addItem(index, item);
        }

		// The first location chosen while no home exists also becomes the home.
		if (myHomeId == null) {
			myHomeId = locationId2;
			updateHomeNameTextView();
		}

        int count = myAdapter.getCount();
        // When the adapter holds two items and the list view has no first child, the
        // select-on-choice finish is skipped.
        if (count == 2 && myListView.getChildAt(0) == null) {
			D.severe("LocationOrganizerActivity.onActivityResult(), firstView is null, skipped");
            return;
        }

		// With select-on-choice set, the chosen id is returned at once.
		if (myIsSelectOnChoice) {
			done(locationId2);
		}
    }

    private void onSuggestionSelected(String locationId, String name) {
		// A location already in the collection is chosen at once; otherwise its id and name are
		// kept for onInfoLoadFinish while loadInfo fetches it.
		boolean isLocationFound = LocationInfoCollection.geti().get(locationId) != null;
		if (isLocationFound) {
			onLocationChoosen(locationId, null);
        }
		else {
            mySuggestedId = locationId;
            mySuggestedName = name;
            loadInfo(locationId);
        }
    }

    private void loadInfo(String locationId) {
		// Only one load runs at a time: a previous task is cancelled and replaced.
		if (myInfoLoadTask != null) {
			myInfoLoadTask.cancel();
			myInfoLoadTask = null;
		}
		// The request carries the request type, the id, version 2 and the current language as
		// query parameters.
		String url = YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl";
		url += "?request=world&id=" + locationId;
		url += "&version=2";
		
		String language = RsLocale.getLocaleLang(RsLocale.getLocale());
		url += "&lang=" + language;
		myInfoLoadTask = new JsonLoadTask(url);
		myInfoLoadTask.onFinishSignal.add(onInfoLoadFinish);
		myInfoLoadTask.start();
		// Content stays hidden and progress stays shown until onInfoLoadFinish.
		hideContent();
		myProgressContainer.setVisibility(View.VISIBLE);
    }

	private static void setListViewChoiceMode (ListView listView, int mode) {
		listView.setChoiceMode(mode);
	}

	/**
	 * Takes list positions, which count the header as 0.
	 */
	static void setListViewItemChecked(ListView listView, int position, boolean choice) {
		listView.setItemChecked(position, choice);
	}
}
