package rs.lib.graph;

/**
 * A stop of a colour gradient.
 */
public class GradientControlPoint {
}
