package rs.lib.geom;

/**
 * A line segment from (x1, y1) to (x2, y2).
 */
public class RsSegment {
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public RsSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getLength() {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The direction from the start to the end in degrees, 0 pointing along x and 90 along y.
     */
    public double getAngle() {
        // atan2 gives -180 to 180 degrees; a zero-length segment gives 0.
        return Math.atan2(y2 - y1, x2 - x1) * 180 / Math.PI;
    }
}
