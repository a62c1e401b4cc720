package yo.lib.stage.landscape;

/**
 * Registered as the class of a landscape that this build does not have: loading it gives no
 * landscape.
 */
public class StubLandscape extends Landscape {
}
