package yo.lib.stage.landscape;

/**
 * What changed in a LandscapeInfo; its onChange carries it in a DeltaEvent.
 */
public class LandscapeInfoDelta {
    /**
     * Set when the horizon level changed; Landscape then passes it to the land.
     */
    public boolean horizonLevel = false;
}
