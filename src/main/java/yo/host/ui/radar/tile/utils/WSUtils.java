/*
 * Turns a tile column, row and zoom into a Web Mercator bounding box and builds the radar export
 * URL for that box and a time window. getBounds splits the full map width into 2^zoom tiles per
 * axis. buildUrlString then reorders its result into the minX,minY,maxX,maxY string the query
 * uses.
 */
package yo.host.ui.radar.tile.utils;

import android.graphics.Paint;
import android.renderscript.RenderScript;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yo.host.ui.radar.tile.utils.WeatherTimeLineUtils.Layer;
import yo.host.ui.radar.tile.utils.WeatherTimeLineUtils.LocationCategory;
import yo.lib.model.server.YoServer;

public class WSUtils {
    private static final String BB_SEPARATOR  = ",";
    private static ArrayList pendingItems = new ArrayList();
    static int defaultZoomStep = 0;
    static int maxZoom = 7;
    /**
     * Half the map width in metres. x is counted from the negative edge and y from the positive
     * (top) edge.
     */
    private static final double[] originShift =
            new double[]{-2.003750834789244E7D, 2.003750834789244E7D};
    LocationCategory locationCategory = LocationCategory.OTHER;
    Date date;
    SimpleDateFormat dateFormat;
    double latitude = 0.0D;
    double longitude = 0.0D;
    RenderScript renderScript = null;
    private long lastUpdateTime;
    Layer layer = Layer.RAIN;
    private int frameIndex;
    private Paint paint = new Paint();

    protected static float[] getBounds(int tx, int ty, int zoom) {
        // Tile edge length is full width / 2^zoom. At zoom 1 it is 20037508.34, so tile (0,0)
        // spans x -20037508.34..0 and y 0..20037508.34, the top-left quarter; a larger ty moves
        // south.
        float resolution = (float) (4.007501669578488E7D / Math.pow(2.0D, zoom));
        return new float[]{
                (float) (originShift[0] + (double) ((float) tx * resolution)),
                (float) (originShift[0] + (double) ((tx + 1) * resolution)),
                (float) (originShift[1] - (double) ((ty + 1) * resolution)),
                (float) (originShift[1] - (double) (ty * resolution))
        };
    }

    public static String buildUrlString(int x, int y, int mZoom, long fromTime, long toTime) {
        float[] bounds = getBounds(x, y, mZoom);
        // getBounds returns minX, maxX, minY, maxY, so indices 0,2,1,3 give minX,minY,maxX,maxY.
        String bbox = Float.toString(bounds[0]) + BB_SEPARATOR +
                Float.toString(bounds[2]) + BB_SEPARATOR +
                Float.toString(bounds[1]) + BB_SEPARATOR +
                Float.toString(bounds[3]);

        // The bbox and the image both use spatial reference 102100. The time window is sent as
        // from%2Cto, an encoded comma.
        return YoServer.geti().radarServerUrl + "/arcgis/rest/services/nowcoast/radar_meteo_imagery_nexrad_time/MapServer/export?dpi=96"
                + "&transparent=true"
                + "&format=png32"
                + "&bbox=" + bbox
                + "&bboxSR=102100"
                + "&imageSR=102100"
                + "&size=256%2C256"
                + "&layers=show%3A3"
                + "&f=image"
                + "&time=" + fromTime
                + "%2C" + toTime;
    }
}
