/*
 * Runs a TV location search screen. Typed or submitted text is debounced by 300 ms through one
 * Handler and one reusable DelayedSearchRunnable, which calls search to build a suggestion URL and
 * start a JsonLoadTask. onSuggestionsLoadFinish then turns the JSON array into rows, or adds a
 * single error or info row. A click on a result either finds the location in
 * LocationInfoCollection or loads it through a LocationInfoLoadFragment. Either way the activity
 * ends with RESULT_OK and the id and name extras. At most one suggestion task and one progress
 * fragment are tracked at a time.
 */
package yo.tv;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.ah;
import android.support.v17.leanback.app.aj;
import android.support.v17.leanback.widget.b_2;
import android.support.v17.leanback.widget.bc;
import android.support.v17.leanback.widget.bv;
import android.support.v17.leanback.widget.cb;
import android.support.v17.leanback.widget.ch;
import android.support.v17.leanback.widget.cq;
import android.support.v17.leanback.widget.cv;
import android.support.v17.leanback.widget.do_;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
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
import rs.lib.util.StringUtil;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationUtil;

public class TvSearchFragment extends ah implements aj {
    /**
     * Intent extra keys: the server URL and language are read from the launching intent, and the
     * location id and name are written into the result intent.
     */
    public static final String EXTRA_SERVER_URL = "extraServerUrl";
    public static final String EXTRA_LANGUAGE = "extraLanguage";
    public static final String EXTRA_LOCATION_ID = "extraLocationId";
    public static final String EXTRA_NAME = "extraName";

    /**
     * When true, a cancelled speech recognizer backs out of the activity unless rows are already
     * shown.
     */
    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;

    /**
     * Pseudo location ids that mark the retry row and the message row, so the click handler can
     * tell them apart from real results.
     */
    static public final String ID_ERROR = "error";
    static public final String ID_INFO = "info";

    private static final int REQUEST_SPEECH = 0x00000010;

    static private final int SEARCH_DELAY_MS = 300;
    private final Handler myDelayHandler = new Handler();
    /**
     * One runnable is reused for every keystroke, so removeCallbacks can drop the pending search
     * before a newer query is posted.
     */
    private DelayedSearchRunnable myDelayedSearch = new DelayedSearchRunnable(this);
    private String myServerUrl;
    private String myLanguage;
    b_2 myRowsAdapter;
    /**
     * The suggestion load in flight, or null when none is running; the finish listener clears it.
     */
    JsonLoadTask mySuggestionsLoadTask;
    String mySearchQuery;
    LocationInfoLoadFragment myProgressFragment;
    private String mySuggestedName;
    private String mySuggestedId;
    /**
     * Kept from a failed load so a click on the error row can hand the error back to the task's
     * own callback.
     */
    TaskEvent.ErrorCallBack myErrorCallback;
    Exception myError;

    private EventListener onSuggestionsLoadFinish = new EventListener() {

        @Override
        public void onEvent(Event event) {
            TaskEvent e = (TaskEvent)event;
            final JsonLoadTask t = mySuggestionsLoadTask;
            Exception error = t.getError();
            // A cancelled task that carries an error is not reported; it falls through to the
            // cleanup below.
            if (error != null && !t.isCancelled()) {
                D.p("onLoadFinish(), error...\n" + error.getMessage());
                // add error item
                e.hold();
                // On error the task and this listener are left in place while the retry row is
                // shown.
                cq listRow = new cq(new Item(ID_ERROR, RsLocale.get("Network error") + ". " + RsLocale.get("Click to try again."), null));
                myRowsAdapter.a(listRow);
                myErrorCallback = e.errorCallback;
                myError = error;
                return;
            }
            // Reached when there is no error or the task was cancelled: the listener detaches and
            // the field is cleared so a later search starts a fresh task.
            mySuggestionsLoadTask.onFinishSignal.remove(this);
            mySuggestionsLoadTask = null;

            if (t.isCancelled()) return;

            // Each array element must hold "geoname_id" and "value"; the first element missing
            // either ends the loop, so later elements get no row.
            JSONArray list = t.getJsonArray();
            if (list.length() == 0) {
                cq listRow = new cq(new Item(ID_INFO, RsLocale.format("Nothing was found for \"{0}\"", mySearchQuery), null));
                myRowsAdapter.a(listRow);
            }
            JSONObject node;
            int n = list.length();
            for (int i = 0; i < n; i++) {
                try {
                    node = (JSONObject)list.get(i);
                    String locationId = node.getString("geoname_id");
                    String name = node.getString("value");
                    // The whole node is kept as formatted text so the click handler can parse it
                    // back into a JSONObject.
                    String text = JsonUtil.format(node);
                    cq listRow = new cq(new Item(locationId, name, text));
                    myRowsAdapter.a(listRow);
                } catch (JSONException e1) {
                    D.severe(e1);
                    return;
                }
            }
        }
    };

    private EventListener onLocationInfoLoadFinish = new EventListener() {
        @Override
        public void onEvent(Event e) {
            // The listener is removed and the field cleared before use, so a later selection can
            // start a new load without hitting the exception in onSuggestionSelected.
            myProgressFragment.onFinish.remove(this);
            String locationId = myProgressFragment.locationId;
            JSONObject info = myProgressFragment.locationInfoNode;
            myProgressFragment = null;
            // A null info node means the load produced nothing, and the activity stays open.
            if (info == null) {
                return;
            }
            onLocationChoosen(locationId, info);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the launching intent; myLanguage may be null, and
        // composeLocationSearchUrl then leaves out the lang parameter.
        myServerUrl = getActivity().getIntent().getStringExtra(EXTRA_SERVER_URL);
        myLanguage = getActivity().getIntent().getStringExtra(EXTRA_LANGUAGE);
        myRowsAdapter = new b_2(new LocationSearchRowPresenter());
        setSearchResultProvider(this);

        setOnItemViewClickedListener(new cb() {
            @Override
            public void onItemClicked(ch itemViewHolder, Object item, cv rowViewHolder,
                                      cq row) {
                Item loc = (Item)item;
                // The retry row hands the stored error back to the task's callback with true; the
                // info row does nothing.
                if (RsUtil.equal(loc.locationId, ID_ERROR)) {
                    myErrorCallback.call(myError, true);
                    myRowsAdapter.b();
                    return;
                }
                else if (RsUtil.equal(loc.locationId, ID_INFO)) {
                    return;
                }

                JSONObject node = null;
                try {
                    node = new JSONObject(loc.text);
                }
                catch (JSONException e) {
                    D.severe(e);
                }
                // The id comes from the row's stored node, normalized; the name uses the node's
                // "name" attribute, while the row showed "value".
                String locationId = LocationUtil.normalizeId(JsonUtil.getAttribute(node, "geoname_id"));
                String name = JsonUtil.getAttribute(node, "name");
                onSuggestionSelected(locationId, name);
            }
        });

        // Only without RECORD_AUDIO is a callback set, and it routes speech input through the
        // system recognizer activity, whose result comes back in onActivityResult.
        if (!hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
            // Without RECORD_AUDIO permission, speech is recognized by an external recognizer activity
            setSpeechRecognitionCallback(new do_() {
                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        D.severe("Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        // Passing null drops every pending delayed search, so none runs after the pause.
        myDelayHandler.removeCallbacksAndMessages(null);
        if (mySuggestionsLoadTask != null) {
            mySuggestionsLoadTask.cancel();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_SPEECH: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The recognizer's returned data is applied as the search query; the true
                        // flag is passed through unchanged.
                        setSearchQuery(data, true);
                        break;

                    case Activity.RESULT_CANCELED:
                        if (FINISH_ON_RECOGNIZER_CANCELED) {
                            // Do not finish if we are already displaying results.
                            if (!hasResults()) {
                                getActivity().onBackPressed();
                            }
                        }
                        break;
                }
                break;
            }
        }
    }

    @Override
    public bv getResultsAdapter() {
        return myRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        myRowsAdapter.b();
        if (mySuggestionsLoadTask != null) {
            mySuggestionsLoadTask.cancel();
        }
        // An empty query cancels any load and schedules no new search. Otherwise each change
        // resets the 300 ms timer, so typing "par" quickly runs only one search, for "par".
        if (!TextUtils.isEmpty(newQuery)) {
            myDelayedSearch.query = newQuery;
            myDelayHandler.removeCallbacks(myDelayedSearch);
            myDelayHandler.postDelayed(myDelayedSearch, SEARCH_DELAY_MS);
        }
        return true;
    }

    /**
     * Submit follows the same debounce as typing rather than searching at once.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        myRowsAdapter.b();
        if (mySuggestionsLoadTask != null) {
            mySuggestionsLoadTask.cancel();
        }
        if (!TextUtils.isEmpty(query)) {
            myDelayedSearch.query = query;
            myDelayHandler.removeCallbacks(myDelayedSearch);
            myDelayHandler.postDelayed(myDelayedSearch, SEARCH_DELAY_MS);
        }
        return true;
    }

    public boolean hasResults() {
        return myRowsAdapter.a() > 0;
    }

    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(
                permission, context.getPackageName());
    }

    /**
     * Runs on the handler's thread 300 ms after the last change. Any task still held is cancelled
     * and replaced, so only the newest query loads.
     */
    final void search(String query) {
        mySearchQuery = query;
        if (mySuggestionsLoadTask != null) {
            D.severe("myLoadTask is not null");
            mySuggestionsLoadTask.cancel();
        }

        String url = composeLocationSearchUrl(query);
        // A null URL means encoding failed, and then no task is started.
        if (url == null) return;

        mySuggestionsLoadTask = new JsonLoadTask(url);
        mySuggestionsLoadTask.onFinishSignal.add(onSuggestionsLoadFinish);
        mySuggestionsLoadTask.start();
    }

    private String composeLocationSearchUrl(String query) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            D.severe(e);
            return null;
        }

        // A hieroglyph in the query sends min_term_length=1, and exotic characters ask for English
        // names. Example: with both checks false and myLanguage "de", "new york" yields
        // term=new+york&max_response_count=100&lang=de.
        boolean haveHieroglyph = StringUtil.haveHieroglyph(query);
        boolean haveExotic = StringUtil.haveExoticChars(query);

        final int IGNORED = -1;
        int minLen = haveHieroglyph ? 1 : IGNORED;

        String url = myServerUrl + "/cgi-bin/location_suggestion_search/index.pl/autocomplete?term=" + encoded;
        url += "&max_response_count=100";
        if (minLen != IGNORED) {
            url += "&min_term_length=" + minLen;
        }
        if (haveExotic) {
            // respond with English names
            url += "&respond_english_names";
        }
        if (myLanguage != null) {
            url += "&lang=" + myLanguage;
        }

        return url;
    }

    final void onSuggestionSelected(String locationId, String name) {
        // A location already in the collection is used directly, without a network load.
        LocationInfo info = LocationInfoCollection.geti().get(locationId);
        if (info != null) {
            onLocationChoosen(locationId, info);
            return;
        }

        // The name is stored so onLocationChoosen can put it into the loaded node and into the
        // result extras.
        mySuggestedId = locationId;
        mySuggestedName = name;

        // Only one load fragment may run at a time; a second selection before the first finishes
        // throws.
        if (myProgressFragment != null) {
            throw new RuntimeException("Another instance of LocationInfoLoadFragment is still running");
        }

        myProgressFragment = new LocationInfoLoadFragment();
        myProgressFragment.locationId = locationId;
        myProgressFragment.suggestedName = name;
        myProgressFragment.onFinish.add(onLocationInfoLoadFinish);
        // The fragment is shown in loadProgressContainer and added to the back stack, so Back
        // removes it.
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction()
                .replace(R.id.loadProgressContainer, myProgressFragment)
                .addToBackStack(null)
                .commit();

    }

    private void onLocationChoosen(String locationId, JSONObject locationInfoNode) {

        // The name shown in the suggestion replaces the server's "name" before the node is parsed.
        if (mySuggestedName != null) {
            JsonUtil.setAttribute(locationInfoNode, "name", mySuggestedName);
        }

        LocationInfo info = null;
        try {
            // If parsing throws, info stays null and the overload below logs and returns without
            // finishing.
            info = LocationInfoCollection.geti().readServerInfoFromJson(locationInfoNode);
        } catch (JSONException e) {

        }

        onLocationChoosen(locationId, info);
    }

    private void onLocationChoosen(String locationId, LocationInfo info) {
        if (info == null) {
            D.severeStackTrace("info is null, skipped");
            return;
        }

        // The id is normalized again because the cached path passes the click handler's id
        // straight through.
        locationId = LocationUtil.normalizeId(locationId);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION_ID, locationId);
        // On the cached path, mySuggestedName is not set by this selection, so it carries whatever
        // an earlier load left, or null.
        intent.putExtra(EXTRA_NAME, mySuggestedName);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    static class DelayedSearchRunnable implements Runnable {
        /**
         * Written by the query handlers just before posting, and read when the runnable fires.
         */
        public String query;
        final TvSearchFragment fragment;

        DelayedSearchRunnable(TvSearchFragment f) {
            fragment = f;
        }

        @Override
        public void run() {
            fragment.search(query);
        }
    }

    /**
     * One row entry. For results, locationId is the geoname_id, name is the shown "value" and text
     * is the formatted JSON node; error and info rows carry a null text.
     */
    static class Item extends bc {
        public String name;
        public String locationId;
        public String text;

        public Item(String locationId, String name, String text) {
            super(name);
            this.name = name;
            this.locationId = locationId;
            this.text = text;
        }

        @Override
        public String toString() {
            return name;
        }

    }
}
