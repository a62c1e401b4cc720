package rs.lib;

/**
 * A span of numbers from start to end.
 */
public class Range {
    private float myStart;
    private float myEnd;

    public Range(float start, float end) {
        myStart = start;
        myEnd = end;
    }

    public void set(float start, float end) {
        myStart = start;
        myEnd = end;
    }

    public float getStart() {
        return myStart;
    }

    public float getEnd() {
        return myEnd;
    }

    /**
     * A random number in [start, end).
     */
    public float randomise() {
        // Math.random() is in [0, 1); with end below start, the result lies in (end, start].
        return myStart + (float) Math.random() * (myEnd - myStart);
    }
}
