package rs.lib;

/**
 * FloatInterpolator whose result is rounded to the nearest whole number and handed back boxed.
 */
public class IntegerInterpolator {
    private FloatInterpolator myInterpolator;

    public IntegerInterpolator(InterpolatorPoint[] points) {
        myInterpolator = new FloatInterpolator(points);
    }

    /**
     * An Integer.
     */
    public Object get(float x) {
        // Math.round on a float gives an int, boxed here; 2.5 rounds to 3, -2.5 to -2.
        return Math.round(myInterpolator.get(x));
    }
}
