/*
 * Serves map tiles for one time period. getTile wraps the x, y and zoom the map asks for, together
 * with the provider's period, into TileParams and returns whatever the adapter gives back.
 * refresh, play, stop and destroy only log.
 */
package yo.host.ui.radar.tile;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import yo.host.ui.radar.utils.Logger;

public class RadarTileProvider implements TileProvider {

    private static final String LOG_TAG = "YoRadar::RadarTileProvider";

    public static final String CACHE_KEY_FORMAT = "%d_%d";

    private int mRequestsToLoad;

    private TimePeriod mCurrentTimePeriod;

    private final int mZoom;

    private TileAdapter mTileAdapter;

    public RadarTileProvider(final TimePeriod timePeriod, final float zoom, final TileAdapter tileAdapter) {
        mCurrentTimePeriod = timePeriod;
        // Rounds to a whole level, e.g. 6.4 becomes 6 and 6.5 becomes 7.
        mZoom = Math.round(zoom);
        mTileAdapter = tileAdapter;
    }

    public void refresh() {
        Logger.v(LOG_TAG, "refresh");
    }

    public void play() {
        Logger.v(LOG_TAG, "play");
    }

    public void stop() {
        Logger.v(LOG_TAG, "stop");
    }

    @Override
    public Tile getTile(final int x, final int y, final int zoom) {
        Logger.v(LOG_TAG, "getTile: x=%d, y=%d, zoom=%d", x, y, zoom);
        // Passes the map's requested zoom rather than mZoom, so it is the adapter that decides how
        // to handle other levels.
        return mTileAdapter.getTile(new TileParams(x, y, zoom, mCurrentTimePeriod));
    }

    public void destroy() {
        Logger.v(LOG_TAG, "destroy");
    }

    public void setTileAdapter(final TileAdapter tileAdapter) {
        mTileAdapter = tileAdapter;
    }

    public interface TileAdapter {
        Tile getTile(final TileParams tileParams);
    }
}
