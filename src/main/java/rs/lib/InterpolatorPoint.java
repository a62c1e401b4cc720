package rs.lib;

/**
 * A key of an interpolation table: the value at position x.
 */
public class InterpolatorPoint {
    /**
     * Public and mutable; the points of a table must stay sorted by x.
     */
    public float x;
    public float value;

    public InterpolatorPoint(float x, float value) {
        this.x = x;
        this.value = value;
    }
}
