package yo.lib.stage.landscape;

/**
 * What changed in FavoriteLandscapes; its onChange carries it in a DeltaEvent.
 */
public class FavoriteLandscapesDelta {
	/**
	 * Set when the change is to be taken as covering everything.
	 */
	public boolean all = false;
}
