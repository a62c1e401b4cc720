/*
 * Keeps one weather request refreshed for as long as the updater is running. run(true) registers
 * for connectivity and screen-on broadcasts, doze-mode wakeups and a one-second-default timer, and
 * every one of these triggers validate(). validate() either attaches to a load task already in
 * flight, sends a new request, or arms the timer for the next update. That time comes from the
 * cached request node's download time plus a retry interval (if the node holds an error) or an
 * update delay derived from the HTTP cache age. The task-finish listener clears myWeatherTask,
 * adjusts myRetryCount and calls validate() again, closing the loop. Every entry point throws
 * unless on the main thread, and setRequest queues its work onto it.
 */
package yo.lib.model.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

import org.json.JSONObject;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonUtil;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

public class WeatherRequestAutoUpdater {
	/**
	 * The request being kept fresh; while it is null, validate() returns before scheduling
	 * anything.
	 */
	WeatherRequest myRequest;
	/**
	 * Task currently loading this request; while non-null no new request is sent, and the finish
	 * listener sets it back to null.
	 */
	WeatherLoadTask myWeatherTask;
	private Timer myTimer;
	/**
	 * Stopping the timer before validate() makes each armed delay fire once; validate() re-arms it
	 * if another wait is needed.
	 */
	private EventListener tick = new EventListener() {
		public void onEvent(Event event) {
			if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("not a main thread");
			myTimer.stop();
			validate();
		}
	};

	private EventListener onWeatherTaskFinish = new WeatherRequestAutoUpdaterTaskFinishListener(this);
	/**
	 * Retry waits in seconds, indexed by retry count in validate(); the array must not be empty
	 * because index 0 is always read on an error.
	 */
	private int[] myRetryIntervals = DEFAULT_RETRY_INTERVALS;
	private BroadcastReceiver myBroadcastReceived = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
            if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("not a main thread");
            String action = intent.getAction();
			if(Intent.ACTION_SCREEN_ON.equals(action)){
				onScreenWakeup();
			} else onConnectivityAction(context);
        }
	};

	private EventListener onDozeModeWakeup = new WeatherRequestAutoUpdaterDozeWakeupListener(this);
    /**
     * Copied onto the request each time sendRequest() runs.
     */
    public boolean noCache = false;
	private boolean myIsRunning = false;
	/**
	 * Number of consecutive finished loads that left an error in the cache node; reset to 0 by an
	 * error-free finish or by regaining connectivity.
	 */
	int myRetryCount = 0;
	public String name;
	private static int[] DEFAULT_RETRY_INTERVALS = new int[] {5, 10, 60, 5 * 60, 15 * 60, 30 * 60};
	/**
	 * All interval tables are in seconds, e.g. 5 * 60 is a five minute wait.
	 */
	public static int[] LONG_CURRENT_RETRY_INTERVALS = new int[] {5 * 60, 10 * 60, 15 * 60, 30 * 60};
	public static int[] LONG_FORECAST_RETRY_INTERVALS = new int[] {10 * 60, 20 * 60, 40 * 60};
	
	/**
	 * Last known connectivity; onConnectivityAction reacts only when the new state differs from
	 * this.
	 */
	private boolean myIsConnected = false;
    private long debugInitTime = 0;
    private long debugRequestsCount = 0;
    /**
     * Text accumulated by log(), attached to the exception thrown when starting a task runs out of
     * memory.
     */
    private String debugSevereLog = "";
	public WeatherRequestAutoUpdater () {
		debugInitTime = System.currentTimeMillis();
	}
	public void dispose () {
        if(D.TRACE_WEATHER_AUTO_UPDATE)D.p("WeatherRequestAutoUpdater.dispose(), name=" + name);

        if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("not a main thread");

		run(false);
	}
	
	/**
	 * Calls with the current state return at once, so receivers and listeners are registered and
	 * unregistered exactly once per start/stop. The timer is created on the first start and reused
	 * after later restarts.
	 */
	public void run (boolean b) {
		if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.validate(), run(), b=" + b + ", name=" + name);
		Context context = RsSystemContext.geti().getContext();
		if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("not a main thread");
				
		if (myIsRunning == b) return;
		
		myIsRunning = b;
		
		if (!b) {
			// myTimer is non-null here because myIsRunning only became true in the branch that
			// creates it.
			myTimer.stop();
			myTimer.onTick.remove(tick);
			context.unregisterReceiver(myBroadcastReceived);
			RsSystemContext.geti().getDozeModeWakeupTracker().onWakeup.remove(onDozeModeWakeup);
		} 
		else {
			if (myTimer == null) {
				myTimer = new Timer(1 * 1000);
				myTimer.name = "WeatherRequestAutoUpdater/" + name;
				
			}
			myTimer.onTick.add(tick);
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			context.registerReceiver(myBroadcastReceived, filter);
			RsSystemContext.geti().getDozeModeWakeupTracker().onWakeup.add(onDozeModeWakeup);
			validate();
		}
	}
	
	/**
	 * The guards run in order: not running, not connected, no request, task already in flight. The
	 * first three return before the timer is touched, so a timer armed earlier stays armed through
	 * them.
	 */
	final void validate () {
		if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("not a main thread");
		if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.validate(), name=" + name + ", running=" + myIsRunning + ", name=" + name +", connected=" + RsSystemContext.geti().isConnected() + ", myWeatherTask=" + myWeatherTask);
		if (!myIsRunning) {
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("skip a");
			return;
		}
		myIsConnected = RsSystemContext.geti().isConnected();
		if (!myIsConnected) {
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("skip b");
			return;
		}
		if (myRequest == null) {
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("skip c");
			return;
		}
		// Any earlier schedule is dropped here; every path below either re-arms the timer or ends
		// in a load task.
		myTimer.stop();
		
		if (myWeatherTask != null) {
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("skip d");
			return;
		}
		
		String locationId = myRequest.locationId;
		String requestId = myRequest.requestId;
		
		// Another caller may already be loading the same location and request; adopting that task
		// avoids a second download, and its finish event drives the next validate().
		WeatherLoadTask task = WeatherManager.geti().findLoadTask(locationId, requestId);

		if (task != null) {
			task.onFinishSignal.add(onWeatherTaskFinish);
			myWeatherTask = task;
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("skip e");
			return;
		}
		
		// With no cached node, nextUpdateTime stays null and a request is sent at once.
		JSONObject node = WeatherManager.geti().getRequestNode(locationId, requestId, false);
		Date nextUpdateTime = null;
		Date downloadTime = null;

        long httpCacheAgeSec = 0;
		if (node != null) {
            httpCacheAgeSec = RequestNodeAccess.getHttpCacheAgeSec(node);
			String providerId = JsonUtil.getAttribute(node, "providerId");
			String stationId = JsonUtil.getAttribute(node, "stationId");
	
			// RsUtil.equal compares the cached provider and station ids with the request's own.
			if (!RsUtil.equal(providerId, myRequest.providerId) || !RsUtil.equal(stationId, myRequest.stationId)) {
				// cached data comes from another provider or station than this request, so request it anew
				sendRequest();
				return;
			}
			downloadTime = RequestNodeAccess.parseDownloadTimeGmt(node);
			if (downloadTime != null) {
                JSONObject error = JsonUtil.getJson(node, "error");
                if (error != null) {
                    D.p("error...\n" + JsonUtil.format(error));
                    long intervalSec;
                    // With the default table, retry count 0 or 1 waits 5 s, count 2 waits 10 s,
                    // count 3 waits 60 s, and count 7 clamps index 6 down to 5 and waits 1800 s.
                    if (myRetryCount == 0) {
                        intervalSec = myRetryIntervals[0];
                    } else {
                        int retryIndex = myRetryCount - 1;
                        if (retryIndex > myRetryIntervals.length - 1) retryIndex = myRetryIntervals.length - 1;
                        intervalSec = myRetryIntervals[retryIndex];
                    }
                    D.p("WeatherRequestAutoUpdater, RETRY. myRetryCount=" + myRetryCount + ", intervalSec=" + intervalSec + ", name=" + name);
                    nextUpdateTime = TimeUtil.clone(downloadTime);
                    nextUpdateTime.setTime(nextUpdateTime.getTime() + intervalSec * 1000);
                }
                else {
                    // Without an error, the wait is taken from the HTTP cache age recorded in the
                    // node.
                    long updateDelaySec = RequestNodeAccess.getUpdateDelaySec(httpCacheAgeSec);
                    nextUpdateTime = TimeUtil.clone(downloadTime);
                    nextUpdateTime.setTime(nextUpdateTime.getTime() + updateDelaySec * 1000);
                }
			} else {
				// A node without a download time leaves nextUpdateTime null, so a request is sent
				// below.
				String s = "WeatherRequestAutoUpdater.getNextUpdateTime(), downloadTime missing";
				D.severe(s);
                log(s);
			}
		}
		
		if (nextUpdateTime == null) {
			if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.validate(), nextUpdateTime is null");
			sendRequest();
			return;
		}
		
		long now = TimeUtil.createGmt().getTime();
		// Both values are GMT milliseconds; for example, a next update ten minutes ahead gives
		// delay 600000 and the timer is armed for that long.
		long delay = nextUpdateTime.getTime() - now;
		if (D.TRACE_WEATHER_AUTO_UPDATE) {
			D.p("WeatherRequestAutoUpdater.validate()" + ", name=" + name + ", delay=" + delay/1000l / 60l + " min, delay=" + delay + ", nextUpdateTime=" + nextUpdateTime + ", now=" + TimeUtil.createGmt() + ", downloadTime=" + downloadTime + ", httpCacheAgeSec=" + httpCacheAgeSec);
		}
		
		// An overdue update (delay zero or negative) is requested immediately instead of arming
		// the timer.
		if (delay <= 0) {
			sendRequest();
			return;
		}
		
		myTimer.setDelay(delay);
		myTimer.start();
	}

	private void sendRequest() {
		if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.sendRequest(), name=" + name + ", request...\n" + myRequest + ", retryCount=" + myRetryCount);
		// Each sent request is also recorded in debugSevereLog and counted, for the out-of-memory
		// report below.
		log("sendRequest(), name=" + name + ", request...\n" + myRequest + ", retryCount=" + myRetryCount);
        debugRequestsCount++;
		myRequest.setNoCache(noCache);
		WeatherLoadTask task = new WeatherLoadTask(myRequest);
		task.setName(task.getName() + ", from WeatherRequestAutoUpdater.sendRequest(), thread=" + Thread.currentThread());
		task.setForce(true);
		// myWeatherTask and the finish listener are set before start(), so any validate() run
		// meanwhile sees the task in flight.
		myWeatherTask = task;
		task.onFinishSignal.add(onWeatherTaskFinish);
		try {
		    task.start();
        }
        catch (OutOfMemoryError t) {
            String s = "Looks like too many download threads"
                    + ", requestCount=" + debugRequestsCount
                    + ", lifeTime=" + (System.currentTimeMillis() - debugInitTime) / (3600d * 1000d) + " hours"
                    + "\nsevereLog...\n" + debugSevereLog
                    + "\ncaused by " + RsUtil.formatStackTrace(t);
            throw new RuntimeException(s);
        }
	}

	/**
	 * Appends one line of the form ISO time, a dot, the millisecond part (getTime() % 1000) and
	 * the message.
	 */
	final void log(String s) {
        Date gmtTime = new Date();
        debugSevereLog += TimeUtil.formatIsoTime(gmtTime) + "." + (gmtTime.getTime() % 1000) + " " + s + "\n";
    }

	/**
	 * Callable from any thread: the assignment and validate() run later on the main thread through
	 * the queued Runnable, so myRequest is only written there.
	 */
	public void setRequest(final WeatherRequest request) {
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
            public void run() {
                myRequest = request;
                if (D.TRACE_WEATHER_AUTO_UPDATE)
                    D.p("WeatherRequestAutoUpdater.setRequest(), name=" + name + ", request=...\n" + myRequest);
                validate();
            }
        });
	}
	
	/**
	 * The array is stored as given, not copied.
	 */
	public void setRetryIntervals(int[] value) {
		myRetryIntervals = value;
	}

	/**
	 * Reads the active network rather than the broadcast extras; a reconnect resets the retry
	 * count so backoff starts again from the first interval.
	 */
	final void onConnectivityAction (Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = (netInfo != null && netInfo.isConnected());
        if (myIsConnected != connected) {
        	if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.onConnectivityAction(), connected=" + connected);
        	myIsConnected = connected;
            if(connected)myRetryCount = 0;
        	validate();
        }
	}
	
	/**
	 * Screen-on gives an immediate chance to catch an update whose time has already passed.
	 */
	private void onScreenWakeup () {
		if (D.TRACE_WEATHER_AUTO_UPDATE) D.p("WeatherRequestAutoUpdater.onScreenWakeup(), name=" + name);
		validate();
	}
}
