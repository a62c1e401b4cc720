/*
 * Counts, for one time period, how many tiles have been requested and how many of those requests
 * have finished.
 */
package yo.host.ui.radar.tile;

public class TileCacheParams {

    private int mLoadedCount;

    public int getLoadedCount() {
        return mLoadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        mLoadedCount = loadedCount;
    }

    private TimePeriod mTimePeriod;

    public TimePeriod getTimePeriod() {
        return mTimePeriod;
    }

    public void setTimePeriod(final TimePeriod timePeriod) {
        mTimePeriod = timePeriod;
    }

    private int mTileCount;

    public int getTileCount() {
        return mTileCount;
    }

    public void setTileCount(final int tileCount) {
        mTileCount = tileCount;
    }

    public void addTileCount(int count) {
        mTileCount += count;
    }

    public void addLoadedCount(int count) {
        mLoadedCount += count;
    }

    /**
     * True once the finished count reaches the requested count, e.g. 9 of 9. A requested count of
     * zero counts as loaded, and addTileCount can turn a loaded period back into an unloaded one.
     */
    public boolean loaded() {
        return mTileCount <= mLoadedCount;
    }
}
