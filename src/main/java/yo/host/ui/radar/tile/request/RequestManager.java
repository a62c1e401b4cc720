/*
 * Sends a list of tile requests out to the network and reports each outcome to one listener.
 * sendRequestGroup keeps the first request's listener and points every request back at this
 * manager. It then starts one AndroidNetworking bitmap download per request, given a
 * SerialExecutor built around a fixed six-thread pool. Each downloaded bitmap is turned into PNG
 * bytes and stored on its request, and onRequestFinished then marks the request finished and
 * passes it on. The group queue, group map and running list are read by executeNextGroup,
 * cancelAll and getRequestCount.
 */
package yo.host.ui.radar.tile.request;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.graphics.Bitmap;
import yo.host.ui.radar.tile.request.Request.RequestListener;
import yo.host.ui.radar.utils.Logger;

public class RequestManager implements RequestListener {
    public static final String LOG_TAG = "YoRadar::RequestManager";
    private RequestListener mListener;
    private final ArrayBlockingQueue<String> mRequestGroupQueue;
    private final Map<String, List<Request>> mRequestGroups;
    private final ArrayList<Request> mRunningRequests;
    private final ThreadPoolExecutor mThreadPoolExecutor;
    private final SerialExecutor mSerialExecutor;

    public RequestManager() {
        // Fair backlog for the pool, capped at 8000 tasks. Once it is full, the pool's default
        // policy makes execute throw instead of queueing.
        ArrayBlockingQueue<Runnable> sThreadQueue = new ArrayBlockingQueue<>(8000, true);
        this.mRequestGroupQueue = new ArrayBlockingQueue<>(100, true);
        this.mRequestGroups = new HashMap<>();
        this.mRunningRequests = new ArrayList<>();
        this.mThreadPoolExecutor = new ThreadPoolExecutor(6, 6, 30, TimeUnit.SECONDS, sThreadQueue);
        this.mSerialExecutor = new SerialExecutor(this.mThreadPoolExecutor);
    }

    public void sendRequestGroup(final List<Request> requests) {
        int i = 0;
        Logger.v(LOG_TAG, "sendRequestGroup: tag=%s, count=%d",
                requests.isEmpty() ? null : requests.get(0).getTag(), requests.size());
        if (requests.size() > 0) {
            // Only the first request's listener is kept, and it replaces any earlier one; an empty
            // list leaves it unchanged. E.g. three requests that all carry listener L end with
            // mListener = L and each request's own listener set to this manager.
            this.mListener = requests.get(0).getListener();
            while (i < requests.size()) {
                requests.get(i).setListener(this);
                loadRequest(requests.get(i));
                i++;
            }
        }
    }

    private void loadRequest(final Request request) {
        AndroidNetworking.a(request.getUrl())
                .a(this.mSerialExecutor)
                .a()
                .getAsBitmap(new BitmapRequestListener() {
                    //Response
                    public void onResponse(Bitmap bitmap) {

                        // Runs once per successful download. The bitmap becomes PNG bytes, so the
                        // request holds a plain byte array, the same form Request.run stores.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        request.setResult(byteArray);
                        onRequestFinished(true, request);
                    }

                    //Error
                    public void onError(ANError anError) {
                        // A failure still goes through onRequestFinished, so the request is marked
                        // finished and its result is left as it was.
                        onRequestFinished(false, request);
                    }
                });
    }

    private void onRequestAdded(String tag, List<Request> requests) {
        // If nothing is running, the next queued group starts instead, and the requests passed in
        // are not submitted here.
        if (this.mRunningRequests.isEmpty()) {
            executeNextGroup();
            return;
        }
        // A case-insensitive tag match with the first running request decides whether these join
        // the running set; they are submitted either way.
        if (tag.equalsIgnoreCase((this.mRunningRequests.get(0)).getTag())) {
            this.mRunningRequests.addAll(requests);
        }
        for (Request request : requests) {
            this.mThreadPoolExecutor.execute(request);
        }
    }

    private void executeNextGroup() {
        // poll returns null when no group is queued, and then nothing starts.
        String groupTag = this.mRequestGroupQueue.poll();
        Logger.v(LOG_TAG, "executeNextGroup: %s", groupTag);
        if (groupTag != null) {
            List<Request> requestGroup = this.mRequestGroups.get(groupTag);
            if (requestGroup != null) {
                this.mRunningRequests.clear();
                this.mRunningRequests.addAll(requestGroup);
                for (int i = 0; i < requestGroup.size(); i++) {
                    Request request = requestGroup.get(i);
                    this.mThreadPoolExecutor.execute(request);
                }
            }
        }
    }

    public synchronized void cancelAll() {
        Logger.v(LOG_TAG, "cancelAll: ");
        // Removes only tasks still waiting in the pool; tasks already running carry on and can
        // still call back.
        this.mThreadPoolExecutor.getQueue().clear();
        this.mSerialExecutor.clear();
        this.mRequestGroupQueue.clear();
        this.mRequestGroups.clear();
        this.mRunningRequests.clear();
    }

    public synchronized int getRequestCount() {
        int count;
        count = 0;
        Iterator it = this.mRequestGroups.keySet().iterator();
        while (it.hasNext()) {
            // Adds up the list sizes across all groups; e.g. groups of 3 and 5 give 8, and no
            // groups give 0.
            count += ((List) this.mRequestGroups.get((String) it.next())).size();
        }
        return count;
    }

    public void onRequestFinished(boolean finished, Request request) {
        Logger.v(LOG_TAG, "onRequestFinished: request=%s", request);
        // Set on failure too, because the first parameter carries success, not completion.
        request.setFinished(true);
        if (this.mListener != null) {
            this.mListener.onRequestFinished(finished, request);
        }
    }

    private boolean runningTasksFinished() {
        // Returns true for an empty running list.
        for (int i = 0; i < this.mRunningRequests.size(); i++) {
            if (!this.mRunningRequests.get(i).isFinished()) {
                return false;
            }
        }
        return true;
    }
}
