package rs.lib.util;

import java.util.List;

import rs.lib.Range;

/**
 * Random picks: numbers in a range, array items, and weighted choices.
 */
public class RandomUtil {

    /**
     * A float in [start, end) of the range.
     */
    public static float range(Range range) {
        return range2(range.getStart(), range.getEnd());
    }

    public static float range2(float start, float end) {
        // Math.random() is below 1, so the result stays under end, apart from float rounding.
        return start + (float) Math.random() * (end - start);
    }

    public static long rangeLong(Range range) {
        // The cast truncates toward zero.
        return (long) range(range);
    }

    /**
     * An int from start to end, both included, e.g. rangeInt(1, 4) gives 1, 2, 3 or 4.
     */
    public static int rangeInt(int start, int end) {
        // The +1 makes end reachable: for 1..4 the product lies in [0, 4).
        return start + (int) (Math.random() * (end - start + 1));
    }

    public static <T> T arrayValue(T[] array) {
        // Math.random() below 1 keeps the index under length.
        return array[(int) (Math.random() * array.length)];
    }

    public static int intArrayValue(int[] array) {
        return array[(int) (Math.random() * array.length)];
    }

    /**
     * Picks an index with a chance proportional to its weight; the weights need not add up to 1.
     */
    public static int probabilityIndex(float[] weights) {
        float sum = 0;
        for (int i = 0; i < weights.length; i++) {
            sum += weights[i];
        }
        // With weights {1, 3}, r below 1 picks 0 and otherwise 1, so index 1 comes three times as
        // often.
        float r = (float) Math.random() * sum;
        for (int i = 0; i < weights.length; i++) {
            r -= weights[i];
            if (r < 0) return i;
        }
        // Rounding can leave r at 0 after the last weight.
        return weights.length - 1;
    }

    /**
     * Picks one code by weight, as probabilityIndex does, runs it and returns its result.
     */
    public static Object runProbabilityCode(List<ProbabilityCode> codes) {
        float[] weights = new float[codes.size()];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = codes.get(i).probability;
        }
        // Only the picked code runs.
        return codes.get(probabilityIndex(weights)).code.run();
    }
}
