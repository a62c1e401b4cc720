/*
 * Shows a loading screen with a spinner while it fetches a location's info as JSON from the
 * location server. On success it keeps the "l" node in locationInfoNode, dispatches onFinish and
 * removes itself. Callers set suggestedName and locationId before it starts. A transport or
 * server-side error turns the screen into a network error message; its Retry button restores the
 * loading title and hands the error to the task event's error callback. Stopping before the load
 * ends cancels a running task and finishes the same way.
 */
package yo.tv;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v17.leanback.app.t;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.json.JsonLoadTask;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.task.TaskEvent;

import yo.lib.model.server.YoServer;

public class LocationInfoLoadFragment extends t {

    private static final boolean TRANSLUCENT = true;

    /**
     * Shown in titles; if it is unset, string concatenation writes "null".
     */
    public String suggestedName;
    public String locationId;
    /**
     * Stays null until a load succeeds, so onFinish after a stop without success leaves it null.
     */
    public JSONObject locationInfoNode;

    public Signal onFinish = new Signal();
    JsonLoadTask myInfoLoadTask;

    SpinnerFragment mySpinnerFragment;
    int index = 0;

    /**
     * Set by finish so that the stop caused by its own removal does not call finish again.
     */
    private boolean myIsFinishing;
    public LocationInfoLoadFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(formatLoadingTitle());
        mySpinnerFragment = new SpinnerFragment();
        getFragmentManager().beginTransaction().add(android.support.v17.leanback.R.id.content_fragment, mySpinnerFragment).commit();
    }

    final String formatLoadingTitle() {
        return suggestedName + " - " + RsLocale.get("Loading") + "...";
    }

    @Override
    public void onStart() {
        super.onStart();
        // A task still referenced here throws; the reference is cleared only after a cancelled or
        // successful load.
        if (myInfoLoadTask != null) throw new RuntimeException("myInfoLoadTask is not null");
        String url = YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl";
        // For id 123 the query is ?request=world&id=123&version=2, followed by the lang parameter.
        url += "?request=world&id=" + locationId + "&version=2";
        url += "&lang=" + RsLocale.getLocaleLang(RsLocale.getLocale());
        myInfoLoadTask = new JsonLoadTask(url);
        myInfoLoadTask.onFinishSignal.add(onInfoLoadFinish);
        myInfoLoadTask.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(!myIsFinishing) finish();
    }

    private EventListener onInfoLoadFinish = new EventListener() {
        @Override
        public void onEvent(Event e) {
            TaskEvent event = (TaskEvent)e;
            // The spinner goes away on every outcome, cancelled or not.
            getFragmentManager().beginTransaction().remove(mySpinnerFragment).commit();
            if (myInfoLoadTask.isCancelled()) {
                myInfoLoadTask.onFinishSignal.remove(this);
                myInfoLoadTask = null;
            }
            else {
                Exception error = myInfoLoadTask.getError();
                // A transport error takes precedence; only without one is the JSON checked for a
                // server-side error.
                if (error == null) error = YoServer.findServerSideError(myInfoLoadTask.getJson());
                if (error != null) {
                    // The event is held, and its error callback is passed to the Retry button.
                    event.hold();
                    setErrorContent(event.errorCallback, error);
                } else {
                    JSONObject json = myInfoLoadTask.getJson();
                    // The listener is removed and the reference cleared first, so finish finds no
                    // task to cancel.
                    myInfoLoadTask.onFinishSignal.remove(this);
                    myInfoLoadTask = null;
                    locationInfoNode = JsonUtil.getJson(json, "l");
                    finish();
                }
            }
        }
    };

    final void setErrorContent(final TaskEvent.ErrorCallBack errorCallback, final Exception error) {
        setTitle(suggestedName);
        setImageDrawable(getResources().getDrawable(yo.app.R.drawable.exclamation_mark, null));
        setMessage(RsLocale.get("Network error"));
        setDefaultBackground(TRANSLUCENT);

        setButtonText(RsLocale.get("Retry"));
        setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTitle(formatLoadingTitle());
                        errorCallback.call(error, true);
                    }
                });
    }

    final void finish() {
        myIsFinishing = true;
        if(myInfoLoadTask != null && myInfoLoadTask.isRunning()) myInfoLoadTask.cancel();
        // Dispatched before removal, so listeners can still read locationInfoNode from this
        // fragment.
        onFinish.dispatch(null);
        getFragmentManager().beginTransaction().remove(this).commit();
        getFragmentManager().popBackStack();

    }

    public static class SpinnerFragment extends android.app.Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ProgressBar view = new ProgressBar(container.getContext());
            // Only inside a FrameLayout is the spinner given the spinner dimensions and centered;
            // elsewhere it keeps its default layout.
            if (container instanceof FrameLayout) {
                Resources r = getResources();
                int width = r.getDimensionPixelSize(yo.app.R.dimen.progress_spinner_width);
                int height = r.getDimensionPixelSize(yo.app.R.dimen.progress_spinner_height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
                view.setLayoutParams(params);
            }
            return view;
        }
    }
}
