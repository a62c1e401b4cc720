/*
 * Describes one radar tile fetch: the tile column, row and zoom, a from/to time window, a tag, a
 * finished flag and the downloaded bytes. run() gets the tile URL from WSUtils, passes it to
 * NetworkUtils, stores what comes back and tells the listener, with success meaning the bytes are
 * non-null. RequestManager puts itself in as the listener and sets the finished flag.
 */
package yo.host.ui.radar.tile.request;

import yo.host.ui.radar.tile.utils.NetworkUtils;
import yo.host.ui.radar.tile.utils.WSUtils;

public class Request implements Runnable {
    // request params
    private final int mX;
    private final int mY;
    private final int mZoom;
    private final long mFromTime;
    private final long mToTime;

    /**
     * Set from outside by RequestManager.onRequestFinished; run() leaves it untouched.
     */
    private boolean mFinished;

    private String mTag;
    private byte[] mResult;
    private RequestListener mListerner;

    public Request(int x, int y, int zoom, long fromTime, long toTime) {
        this.mX = x;
        this.mY = y;
        this.mZoom = zoom;
        this.mFromTime = fromTime;
        this.mToTime = toTime;
    }

    @Override
    public String toString() {
        return String.format("tag=%s, x=%d, y=%d", new Object[]{this.mTag, this.mX, this.mY});
    }

    public boolean isFinished() {
        return this.mFinished;
    }

    public void setFinished(boolean finished) {
        this.mFinished = finished;
    }

    public float getZoom() {
        return (float) this.mZoom;
    }

    public String getTag() {
        return this.mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public int getY() {
        return this.mY;
    }

    public int getX() {
        return this.mX;
    }

    public byte[] getResult() {
        return this.mResult;
    }

    public void setResult(byte[] result) {
        this.mResult = result;
    }

    /**
     * Runs on whichever thread executes it. Each run overwrites the result, and the listener is
     * called on that same thread.
     */
    public void run() {
        this.mResult = NetworkUtils.getTileImage(getUrl());
        if (this.mListerner != null) {
            this.mListerner.onRequestFinished(this.mResult != null, this);
        }
    }

    /**
     * Rebuilt on every call from the five constructor values and the server base URL.
     */
    public String getUrl() {
        return WSUtils.buildUrlString(this.mX, this.mY, this.mZoom, this.mFromTime, this.mToTime);
    }

    public RequestListener getListener() {
        return this.mListerner;
    }

    public void setListener(RequestListener listener) {
        this.mListerner = listener;
    }

    public interface RequestListener {
        void onRequestFinished(boolean success, Request request);
    }
}
