/*
 * Drives a radar layer on a Google map by giving each time period its own tile overlay and tile
 * provider, stored under the period's time string, while one shared TileManager loads tiles for
 * the visible region. showOverlay() must run after setMap(), because init() reads the camera and
 * builds every collection. play() adds hidden overlays for earlier frames and asks the manager to
 * load them, and the first loaded-period callback then starts a one-second handler loop that hides
 * one overlay and shows the next. stop(), a zoom change and refresh() all fall back to the live
 * period and remove the frame overlays.
 */
package yo.host.ui.radar.tile;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import yo.host.ui.radar.utils.Logger;

public class TileOverlayController implements GoogleMap.OnCameraChangeListener, TileManager.TileManagerListener {
    private static final String LOG_TAG = "YoRadar::TileOverlayController";
    private GoogleMap mMap;
    /**
     * May be null; every call made through it is guarded by a null check.
     */
    TileOverlayControllerListener mListener;

    private Handler mHandler;

    /**
     * Index 0 is the live period created in init() and kept by clearAnimationCache(); play()
     * appends the animation frames after it.
     */
    List<TimePeriod> mTimePeriods;
    /**
     * Keyed by TimePeriod.getTimeString(), so two periods with equal times share one entry here
     * and in mRadarTileProviders.
     */
    Map<String, TileOverlay> mOverlays;
    private Map<String, RadarTileProvider> mRadarTileProviders;
    private Runnable mSwitchRunnable;
    /**
     * mPlayback is set as soon as play() requests frames, and mPlaying only once the tick loop has
     * started, so the start callback fires once per play.
     */
    boolean mPlayback;
    boolean mPlaying;

    public static final int ANIMATION_FRAME_COUNT = 6;
    public static final long ANIMATION_TIME_PERIOD = TimeUnit.HOURS.toMillis(1);


    private TileManager mTileManager;
    /**
     * Last camera zoom seen; onCameraChange compares it exactly, not rounded, to detect a zoom
     * change.
     */
    private float mZoom;
    private WeakReference<Activity> mActivity;
    TimePeriod mCurrentPeriod;


    public void setListener(TileOverlayControllerListener listener) {
        this.mListener = listener;
    }

    public void setMap(GoogleMap map) {
        this.mMap = map;
    }


    public void setActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * setMap() must come first, since init() reads the camera position and the overlays are added
     * to that map.
     */
    public void showOverlay() {
        Logger.v(LOG_TAG, "showOverlay");
        init();
    }

    private void init() {
        mTimePeriods = new ArrayList<>();
        mOverlays = new ConcurrentHashMap<>();
        mRadarTileProviders = new ConcurrentHashMap<>();
        mZoom = mMap.getCameraPosition().zoom;

        mTileManager = new TileManager();
        mTileManager.setListener(this);
        // The cache is sized by the rounded zoom; for example, a camera zoom of 10.6 configures
        // level 11.
        mTileManager.configureTileCache(Math.round(mMap.getCameraPosition().zoom));
        // The Handler binds to the looper of the thread that calls showOverlay(), so ticks and
        // posted callbacks all run on that thread.
        mHandler = new Handler();

        mCurrentPeriod = new TimePeriod(System.currentTimeMillis());
        // The live period goes in first and visible, which makes it index 0 of mTimePeriods.
        addOverlay(mCurrentPeriod, true);
        // Registered last, so camera events only arrive once mTileManager and mCurrentPeriod are
        // set.
        mMap.setOnCameraChangeListener(this);
    }

    private void addOverlay(TimePeriod timePeriod, boolean visible) {
        Logger.v(LOG_TAG, "addOverlay: time=%s, visible=%b", timePeriod.getFormatedTimeString(), visible);
        final TileOverlayOptions options = new TileOverlayOptions();
        final RadarTileProvider tileProvider = new RadarTileProvider(timePeriod, mMap.getCameraPosition().zoom, mTileManager);
        mTimePeriods.add(timePeriod);
        options.tileProvider(tileProvider);
        options.visible(visible);
        mRadarTileProviders.put(timePeriod.getTimeString(), tileProvider);
        mOverlays.put(timePeriod.getTimeString(), mMap.addTileOverlay(options));
        // Loading starts immediately for the current visible region; completion is reported
        // through onLoadedForTimePeriod.
        mTileManager.load(timePeriod, getVisibleRegion());
    }


    /**
     * Resets to the live period at index 0 and needs init() to have run. Only the overlays of
     * indices 1 and up are removed from the map; the live overlay is kept and shown again.
     */
    private void clearAnimationCache() {
        mTileManager.cancel();
        // During playback the current period may be a frame overlay, so it is hidden before
        // switching back.
        hideOverlay(mCurrentPeriod);
        mCurrentPeriod = mTimePeriods.get(0);
        for (int i = 1; i < mTimePeriods.size(); i++) {
            final TimePeriod period = mTimePeriods.get(i);
            mTileManager.clear(period);
            final TileOverlay frameOverlay = mOverlays.get(period.getTimeString());
            if (frameOverlay != null) {
                frameOverlay.remove();
            }
            mRadarTileProviders.remove(period.getTimeString());
        }
        mTimePeriods.clear();
        mTimePeriods.add(mCurrentPeriod);
        // The live overlay is held aside so it survives clearing the map and is put back as the
        // only entry.
        final TileOverlay tempOverlay = mOverlays.get(mCurrentPeriod.getTimeString());
        mOverlays.clear();
        mOverlays.put(mCurrentPeriod.getTimeString(), tempOverlay);
        showOverlay(mCurrentPeriod);
    }

    final void showOverlay(TimePeriod timePeriod) {
        Logger.v(LOG_TAG, "showOverlay: period=%s", timePeriod);
        final TileOverlay overlayToShow = mOverlays.get(timePeriod.getTimeString());
        if (overlayToShow == null) {
            Logger.v(LOG_TAG, "showOverlay: overlay NOT found!!!");
        } else {
            overlayToShow.setVisible(true);
        }
    }

    final void hideOverlay(TimePeriod timePeriod) {
        Logger.v(LOG_TAG, "hideOverlay: period=%s", timePeriod);
        final TileOverlay overlay = mOverlays.get(timePeriod.getTimeString());
        if (overlay == null) {
            Logger.v(LOG_TAG, "hideOverlay: overlay NOT found!!!");
        } else {
            overlay.setVisible(false);
        }
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // An exact float comparison, so a pan or tilt without a zoom change takes the else branch.
        final boolean zoomChanged = cameraPosition.zoom != mZoom;
        Logger.v(LOG_TAG, "onCameraChange: zoomChanged=%b", zoomChanged);
        if (zoomChanged) {
            mZoom = cameraPosition.zoom;
            // stop() drops the frame periods first, so only the live period is reloaded after the
            // cache is resized for the new zoom.
            stop();
            mTileManager.configureTileCache(Math.round(cameraPosition.zoom));
            mTileManager.load(mCurrentPeriod, getVisibleRegion());
        } else {
            mTileManager.load(mCurrentPeriod, getVisibleRegion());
        }
        // The listener hears of a stop on every zoom change, even when no playback was running.
        if (zoomChanged && mListener != null) {
            mListener.onPlayBackStopped();
        }
    }

    /**
     * This ticks once a second and re-posts itself while mPlayback is set. stop() clears the flag
     * and removes the pending tick, so the chain ends.
     */
    final void scheduleTimePeriodSwitch() {
        mSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayback) {
                    // Read before the switch, so the index passed to the listener is the one being
                    // left, not the one now shown.
                    final int currentIndex = mTimePeriods.indexOf(mCurrentPeriod);
                    final int nextIndex = getNextPeriodIndex();
                    Logger.v(LOG_TAG, "scheduleTimePeriodSwitch: switching: currentIndex=%d, nextIndex=%d", currentIndex, nextIndex);
                    hideOverlay(mCurrentPeriod);
                    mCurrentPeriod = mTimePeriods.get(nextIndex);
                    showOverlay(mCurrentPeriod);
                    if (mListener != null) {
                        mListener.onPlaybackTimeChange(mCurrentPeriod, mTimePeriods.size(), currentIndex);
                    }
                    // Each tick builds a new Runnable and stores it in mSwitchRunnable, so stop()
                    // always removes the latest pending one.
                    scheduleTimePeriodSwitch();
                }
            }
        };
        mHandler.postDelayed(mSwitchRunnable, 1000);
    }

    /**
     * With seven periods and the current one at index 6, the index wraps to 0. Starting from index
     * 2, if 3 and 4 are not loaded but 5 is, the result is 5; if none up to 6 is loaded, the
     * result is 0.
     */
    final int getNextPeriodIndex() {
        int currentIndex = mTimePeriods.indexOf(mCurrentPeriod);
        currentIndex++;
        if (currentIndex > mTimePeriods.size() - 1) {
            currentIndex = 0;
        }
        // skip periods whose tiles are not loaded yet; fall back to the first one
        while (!mTileManager.isLoaded(mTimePeriods.get(currentIndex))) {
            if (currentIndex < mTimePeriods.size() - 1) {
                currentIndex++;
            } else {
                return 0;
            }
        }
        return currentIndex;
    }

    public void destroy() {

    }

    /**
     * stop() resets to the live period; its cached tiles are then dropped and reloaded, and
     * clearTileCache() makes the map request the tiles from the provider again.
     */
    public void refresh() {
        stop();
        mTileManager.cancel();
        final TimePeriod currentPeriod = mCurrentPeriod;
        mTileManager.clear(currentPeriod);
        mTileManager.load(currentPeriod, getVisibleRegion());

        final TileOverlay overlay = mOverlays.get(currentPeriod.getTimeString());
        if (overlay != null) {
            overlay.clearTileCache();
        }
    }

    /**
     * Read from the current projection, so it reflects the camera at the moment of the call.
     */
    private VisibleRegion getVisibleRegion() {
        return mMap.getProjection().getVisibleRegion();
    }

    public void play() {
        Logger.v(LOG_TAG, "play");
        // A repeated call while playback is on does nothing.
        if (!mPlayback) {
            mPlayback = true;
            if (mListener != null) {
                mListener.onOnPlaybackPreparingStarted();
            }
            // With one hour and six frames, delta is 600000 ms (ten minutes), and frames fall at
            // -60, -50, -40, -30, -20 and -10 minutes. None equals the live period, so seven
            // periods result.
            final long delta = ANIMATION_TIME_PERIOD / ANIMATION_FRAME_COUNT;
            final long startTime = mCurrentPeriod.getTime() - ANIMATION_TIME_PERIOD;
            final List<TimePeriod> periods = new ArrayList<>();
            for (int i = 0; i < ANIMATION_FRAME_COUNT; i++) {
                final TimePeriod timePeriod = new TimePeriod(startTime + (delta * i));
                if (!mCurrentPeriod.equals(timePeriod)) {
                    periods.add(timePeriod);
                    // Frames are added hidden; the tick loop shows them one at a time.
                    addOverlay(timePeriod, false);
                }
            }
            // Progress for this batch comes back through onLoadingProgress.
            mTileManager.loadPeriods(periods, getVisibleRegion());
        }
    }


    /**
     * mPlayback is cleared first so a pending load callback sees playback as off; a pending tick
     * is removed.
     */
    public void stop() {
        Logger.v(LOG_TAG, "stop");
        // clearAnimationCache() runs whether or not playback started; afterwards mPlaying is
        // cleared, so the next play() can start the loop again.
        mPlayback = false;
        if (mSwitchRunnable != null) {
            mHandler.removeCallbacks(mSwitchRunnable);
        }
        clearAnimationCache();
        mPlaying = false;
    }


    @Override
    public void onLoadingProgress(final int percent) {
        // Progress is forwarded only during playback, posted so the listener runs on the handler's
        // thread.
        if (mPlayback && mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onOnPlaybackPreparingProgress(percent);
                }
            });
        }
    }

    @Override
    public void onLoadingFinished() {
        Logger.v(LOG_TAG, "onLoadingFinished");

    }

    @Override
    public void onLoadedForTimePeriod(final TimePeriod period) {
        Logger.v(LOG_TAG, "onLoadedForTimePeriod: period=%s", period.getFormatedTimeString());
        // The work is posted to the handler, so overlays and fields are touched on its looper
        // thread, whatever thread reports the load.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Outside playback, only a load for the current period matters; clearing its
                // overlay's tile cache makes the map fetch the new tiles.
                if (!mPlayback) {
                    if (mCurrentPeriod != null && mCurrentPeriod.equals(period)) {
                        final TileOverlay overlay = mOverlays.get(period.getTimeString());
                        if (overlay != null) {
                            overlay.clearTileCache();
                        }
                    }
                } else if (mListener != null && !mPlaying) {
                    // The first period loaded during playback starts the one-second loop, and
                    // mPlaying stops later loads from starting a second loop; without a listener
                    // the loop never starts.
                    scheduleTimePeriodSwitch();
                    mPlaying = true;
                    mListener.onPlayBackStarted();
                    final int currentIndex = mTimePeriods.indexOf(period);
                    mListener.onPlaybackTimeChange(period, mTimePeriods.size(), currentIndex);
                }
            }
        });

    }
}
