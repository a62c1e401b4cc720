package rs.lib.graph;

/**
 * A stop of a colour gradient: the colour at a ratio along it.
 */
public class GradientControlPoint {
    public float ratio;
    public int color;
}
