/*
 * Caches one tile grid per time period at a single configured zoom and downloads the visible tiles
 * that the grid still lacks. load turns the visible region into requests for empty cells and sends
 * them through the RequestManager. onRequestFinished stores each result in its period's grid,
 * updates that period's counters and reports progress, per-period completion and batch completion
 * to the listener. configureTileCache must run first, because it creates the maps that every other
 * method reads.
 */
package yo.host.ui.radar.tile;

import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yo.host.ui.radar.tile.request.Request;
import yo.host.ui.radar.tile.request.Request.RequestListener;
import yo.host.ui.radar.tile.request.RequestManager;
import yo.host.ui.radar.tile.utils.TileUtils;
import yo.host.ui.radar.utils.Logger;

public class TileManager implements RadarTileProvider.TileAdapter, RequestListener {

    private static final String LOG_TAG = "YoRadar::TileManager";

    final private RequestManager mRequestManager;

    private TileManagerListener mListener;

    /**
     * Both maps are keyed by the period's time string. The first holds a square grid indexed
     * [x][y], and the second holds that period's request counters.
     */
    private Map<String, Tile[][]> mTileCache;
    private Map<String, TileCacheParams> mTileCacheParameters;

    private int mZoom;

    /**
     * Requests sent across all periods since the last time every request finished; this is the
     * base for the progress percentage.
     */
    private int mRequestsToLoad;

    /**
     * False for a period that has no counters, which load creates only after sending at least one
     * request.
     */
    public boolean isLoaded(final TimePeriod timePeriod) {
        return mTileCacheParameters.containsKey(timePeriod.getTimeString()) &&
                mTileCacheParameters.get(timePeriod.getTimeString()).loaded();
    }

    public TileManager() {
        mRequestManager = new RequestManager();
    }

    /**
     * Calling this again discards every cached tile and counter and switches to the new zoom.
     */
    public void configureTileCache(final int zoomLevel) {
        Logger.v(LOG_TAG, "configureTileCache: zoomLevel=%d", zoomLevel);
        mZoom = zoomLevel;
        mTileCache = new HashMap<String, Tile[][]>();
        mTileCacheParameters = new HashMap<String, TileCacheParams>();
    }

    public void cancel() {
        mRequestManager.cancelAll();
    }

    public void setListener(final TileManagerListener listener) {
        mListener = listener;
    }

    @Override
    public Tile getTile(final TileParams tileParams) {
        // Assumes load already created a grid for this period; an unknown period fails here rather
        // than returning null. The grid holds the configured zoom only.
        if (tileParams.getZoom() != mZoom) {
            return null;
        }
        // Cells that were never filled give null, so the map gets no tile for them.
        Tile tile = mTileCache.get(tileParams.getTimePeriod().getTimeString())[tileParams.getX()][tileParams.getY()];
        if (tile == null) {
            return null;
        }
        Logger.v(LOG_TAG, "getTile: cache hit");
        return tile;
    }

    @Override
    public void onRequestFinished(final boolean success, final Request request) {
        if (success) {
            Logger.v(LOG_TAG, "onRequestFinished: success=%b, x=%d, y=%d", success, request.getX() , request.getY());
        } else {
            Logger.e(LOG_TAG, "onRequestFinished: success=%b, x=%d, y=%d", success, request.getX() , request.getY());
        }

        // Results for another zoom come from requests sent before a reconfigure and are dropped
        // without being counted.
        if (request.getZoom() != mZoom) {
            Logger.v(LOG_TAG, "onRequestFinished: skipping ...");
            return;
        }

        // A failed request keeps this empty image, and it is still stored below. The cell becomes
        // non-null, so getTileRequestsForPeriod will not request it again.
        byte[] tileImage = new byte[0];

        if (success) {
            tileImage = request.getResult();
        }

        Tile[][] tileCache = mTileCache.get(request.getTag());

        // A null grid means the period was cleared; its result is then dropped and no progress or
        // completion is reported.
        if (tileCache != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Decodes only the image header, which gives width and height for the Tile without
            // building a bitmap.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(tileImage, 0, tileImage.length, bounds);
            tileCache[request.getX()][request.getY()] = new Tile(bounds.outWidth, bounds.outHeight, tileImage);

            // Treated as the number of requests still pending; when it reaches zero below, the
            // whole batch is done.
            int safeCount = mRequestManager.getRequestCount();

            if (mListener != null) {
                // For example, 20 requests sent with 5 pending gives (20 - 5) / 20 * 100 = 75.
                int percent = Math.round(((float) (mRequestsToLoad - safeCount) / (float) mRequestsToLoad) * 100.0f);
                mListener.onLoadingProgress(percent);
            }

            TileCacheParams cacheParameters = mTileCacheParameters.get(request.getTag());
            cacheParameters.addLoadedCount(1);
            Logger.v(LOG_TAG, "onRequestFinished: period=%s, loadedCount=%d, expectedCount=%d",
                    cacheParameters.getTimePeriod().getFormatedTimeString(), cacheParameters.getLoadedCount(), cacheParameters.getTileCount());

            // Fires for each period once its finished count reaches its requested count.
            if (cacheParameters.loaded() && mListener != null) {
                mListener.onLoadedForTimePeriod(cacheParameters.getTimePeriod());
            }

            if (safeCount == 0) {
                Logger.v(LOG_TAG, "onRequestFinished: finished. Resetting cache...");
                // Resetting lets the next batch compute its progress from zero.
                mRequestsToLoad = 0;
                if (mListener != null) {
                    mListener.onLoadingFinished();
                }
            }
        }
    }

    public void loadPeriods(final List<TimePeriod> periodForLoad,
                            final VisibleRegion visibleRegion) {
        Logger.v(LOG_TAG, "loadPeriods: period count=%d", periodForLoad.size());
        for (TimePeriod timePeriod : periodForLoad) {
            load(timePeriod, visibleRegion);
        }
    }

    public void load(final TimePeriod timePeriod,
                     final VisibleRegion visibleRegion) {

        Logger.v(LOG_TAG, "load: period=%s", timePeriod.getFormatedTimeString());

        List<Request> requests = new ArrayList<Request>();

        boolean isInit = false;

        int tileOverlaSize = TileUtils.getTileOverlaSize(mZoom);
        // A grid is created only the first time a period is loaded. Later loads, such as after the
        // map moves, reuse it and request only the cells that are still empty.
        if (!mTileCache.containsKey(timePeriod.getTimeString())) {
            mTileCache.put(timePeriod.getTimeString(), new Tile[tileOverlaSize][tileOverlaSize]);
            isInit = true;
        }

        getTileRequestsForPeriod(timePeriod, visibleRegion, requests);

        Logger.v(LOG_TAG, "load: requests to load=%d", requests.size());

        // Counters are created only when at least one request is sent, so a first load that needs
        // no tiles leaves isLoaded false.
        if (!requests.isEmpty()) {

            // Accumulates across periods, so progress covers every load still in flight.
            mRequestsToLoad += requests.size();

            mRequestManager.sendRequestGroup(requests);

            if (isInit) {
                TileCacheParams cacheParams = new TileCacheParams();
                cacheParams.setTimePeriod(timePeriod);
                cacheParams.setTileCount(requests.size());
                mTileCacheParameters.put(timePeriod.getTimeString(), cacheParams);
            } else {
                mTileCacheParameters.get(timePeriod.getTimeString()).addTileCount(requests.size());
            }
        }
    }

    /**
     * Drops only the grid and keeps the counters, so isLoaded can still report true. The next load
     * creates a fresh grid and replaces the counters.
     */
    public void clear(final TimePeriod timePeriod) {
        mTileCache.remove(timePeriod.getTimeString());
    }

    private void getTileRequestsForPeriod(final TimePeriod timePeriod,
                                          final VisibleRegion visibleRegion,
                                          final List<Request> requests) {
        Logger.v(LOG_TAG, "getTileRequestsForPeriod: period=%s",
                timePeriod.getFormatedTimeString());
        int zoom = Math.round(mZoom);

        final LatLngBounds latLngBounds = visibleRegion.latLngBounds;

        final LatLng towardsLatLng = latLngBounds.northeast;
        final LatLng behindLatLng = latLngBounds.southwest;

        TileUtils.TileNumber northEastTileNumber =
                TileUtils.getTileNumber(towardsLatLng.latitude, towardsLatLng.longitude, zoom);

        TileUtils.TileNumber southWestTileNumber =
                TileUtils.getTileNumber(behindLatLng.latitude, behindLatLng.longitude, zoom);

        Logger.v(LOG_TAG, "getTileRequestsForPeriod: visible region " +
                        "northEastTileNumber x=%d,y=%d " +
                        "southWestTileNumber x=%d,y=%d"
                , northEastTileNumber.xTile, northEastTileNumber.yTile
                , southWestTileNumber.xTile, southWestTileNumber.yTile);

        Tile[][] tileCache = mTileCache.get(timePeriod.getTimeString());

        // Walks the visible rectangle from the west column to the east one and from the northeast
        // row to the southwest row, so tile rows are expected to grow southward. For example, x
        // 3..5 with y 2..4 checks 9 cells.
        for (int x = southWestTileNumber.xTile; x <= northEastTileNumber.xTile; x++) {
            for (int y =  northEastTileNumber.yTile; y <= southWestTileNumber.yTile; y++) {
                Logger.v(LOG_TAG, "getTileRequestsForPeriod: checking tile cache x=%d, y=%d", x, y);

                if (tileCache[x][y] != null) {
                    Logger.v(LOG_TAG, "getTileRequestsForPeriod: skipping, already loaded");
                } else {
                    Logger.v(LOG_TAG, "getTileRequestsForPeriod: scheduling download ...");
                    Request request = new Request(x, y, Math.round(mZoom),
                            timePeriod.getFromTime(), timePeriod.geTillTime());
                    // The tag is the period's time string, which onRequestFinished uses to find
                    // the matching grid and counters.
                    request.setTag(timePeriod.getTimeString());
                    request.setListener(this);
                    requests.add(request);
                }
            }
        }
    }

    public interface TileManagerListener {
        void onLoadingFinished();
        void onLoadingProgress(int value);
        void onLoadedForTimePeriod(TimePeriod timePeriod);
    }

}
