package rs.lib;

/**
 * Piecewise-linear table of points sorted by x. Between two points the value is interpolated;
 * before the first point and after the last one it is held at that point's value.
 */
public class FloatInterpolator {
    private InterpolatorPoint[] myPoints;

    public FloatInterpolator(InterpolatorPoint[] points) {
        myPoints = points;
    }

    public float get(float x) {
        InterpolatorPoint[] points = myPoints;
        int n = points.length;
        // Needs at least one point. At or before the first x, the first value holds.
        if (x <= points[0].x) return points[0].value;
        for (int i = 1; i < n; i++) {
            InterpolatorPoint p2 = points[i];
            if (x <= p2.x) {
                InterpolatorPoint p1 = points[i - 1];
                // Here p1.x < x <= p2.x, so the divisor is never zero; two points with equal x
                // make a step.
                return p1.value + (p2.value - p1.value) * (x - p1.x) / (p2.x - p1.x);
            }
        }
        return points[n - 1].value;
    }
}
