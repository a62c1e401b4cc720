package yo.host.ui.radar.tile.utils;

/**
 * Web-mercator tile numbers, as the map numbers its tiles: at zoom z the world is 2^z tiles
 * square, x counted east from 180°W and y south from 85.05°N.
 */
public class TileUtils {

    /**
     * The tile that holds a place; places beyond the map's edges give the edge tile.
     */
    public static TileNumber getTileNumber(final double lat, final double lon, final int zoom) {
        final int count = getTileOverlaSize(zoom);
        final double latRad = Math.toRadians(lat);
        // Example: lon 0 at zoom 1 gives (0 + 180) / 360 * 2 = 1.
        int xTile = (int) Math.floor((lon + 180) / 360 * count);
        // Example: lat 0 gives tan 0 + 1 / cos 0 = 1 and log 1 = 0, so y = count / 2, which is 1
        // at zoom 1.
        int yTile = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * count);
        // Lon 180 or latitudes past the map's edge fall outside 0..count-1 and are pulled back to
        // the edge tile.
        xTile = Math.max(0, Math.min(count - 1, xTile));
        yTile = Math.max(0, Math.min(count - 1, yTile));
        return new TileNumber(xTile, yTile);
    }

    /**
     * Tiles along each side of the world at a zoom level.
     */
    public static int getTileOverlaSize(final int zoom) {
        // Zoom 10 gives 1024. Zoom must stay under 31, since 1 << 31 is negative.
        return 1 << zoom;
    }

    public static class TileNumber {
        public final int xTile;
        public final int yTile;

        public TileNumber(final int xTile, final int yTile) {
            this.xTile = xTile;
            this.yTile = yTile;
        }
    }
}
