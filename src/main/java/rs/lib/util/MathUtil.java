package rs.lib.util;

/**
 * Number helpers: integer part, linear mapping between ranges, and arcs of angles.
 */
public class MathUtil {

    private static final double PI2 = Math.PI * 2;

    /**
     * The integer part, rounded toward zero, e.g. -12.5 gives -12.
     */
    public static double integer(double value) {
        return value < 0 ? Math.ceil(value) : Math.floor(value);
    }

    /**
     * Maps value from the range x1..x2 onto y1..y2. Values outside x1..x2 are held at the nearest
     * end, e.g. linearReflection(80, 5, 60, 0, 1) gives 1. x1 may be greater than x2.
     */
    public static float linearReflection(float value, float x1, float x2, float y1, float y2) {
        float k = (value - x1) / (x2 - x1);
        // The clamp comes after dividing, so x1 > x2 works too: k then rises as value falls.
        if (k < 0) k = 0;
        if (k > 1) k = 1;
        return y1 + (y2 - y1) * k;
    }

    /**
     * True when angle lies strictly inside the arc that turns from r1 to r2, increasing or, when
     * backward, decreasing. Angles are in radians and may wrap past 2π.
     */
    public static boolean isBetweenAngles(float r1, float r2, float angle, boolean backward) {
        double arc = backward ? r1 - r2 : r2 - r1;
        double toAngle = backward ? r1 - angle : angle - r1;
        arc = normalize(arc);
        toAngle = normalize(toAngle);
        // Strict at both ends, so r1 and r2 themselves are outside. r1 == r2 gives arc 0, which
        // holds no angle.
        return toAngle > 0 && toAngle < arc;
    }

    private static double normalize(double angle) {
        angle = angle % PI2;
        // Java's % keeps the dividend's sign: -π/2 % 2π is -π/2, lifted here to 3π/2.
        return angle < 0 ? angle + PI2 : angle;
    }
}
