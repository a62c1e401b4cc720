package rs.lib.color;

/**
 * An RGB colour with a separate alpha in 0..1.
 */
public class AlphaColor {
    public int color;
    /**
     * 0 transparent to 1 opaque, kept apart from color.
     */
    public float alpha;
}
