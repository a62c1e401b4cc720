/*
 * Mutable holder for the x, y, zoom and time period of one radar tile; nothing here checks ranges
 * or nulls, so any values are accepted.
 */
package yo.host.ui.radar.tile;

public class TileParams {
    private int mX;
    private int mY;
    private int mZoom;
    private TimePeriod mTimePeriod;

    /**
     * The argument order is x, y, zoom, then the period, while the fields are assigned period
     * first; order does not matter here.
     */
    public TileParams(int x, int y, int zoom, TimePeriod timePeriod) {
        this.mTimePeriod = timePeriod;
        this.mX = x;
        this.mY = y;
        this.mZoom = zoom;
    }

    public TimePeriod getTimePeriod() {
        return mTimePeriod;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.mTimePeriod = timePeriod;
    }

    public int getZoom() {
        return mZoom;
    }

    public void setZoom(int zoom) {
        this.mZoom = zoom;
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        this.mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        this.mY = y;
    }
}
