/*
 * Callbacks through which the controller reports playback preparation progress, start, stop and
 * each frame switch.
 */
package yo.host.ui.radar.tile;

public interface TileOverlayControllerListener {
    void onPlayBackStarted();

    void onPlayBackStopped();

    void onPlaybackTimeChange(TimePeriod timePeriod, int totalTimePeriods, int currentTimePeriodIndex);

    void onOnPlaybackPreparingStarted();

    void onOnPlaybackPreparingProgress(int progress);

}
