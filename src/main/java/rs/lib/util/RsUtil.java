package rs.lib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import rs.lib.D;

/**
 * Small helpers used all over the engine: null-safe equality, clamping, parsing and text loading.
 */
public class RsUtil {

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        if (a == null) return b == null;
        // A non-null a decides with its own equals, so the result follows that method's contract
        // and may be false for equal-looking values of other types.
        return a.equals(b);
    }

    public static float clamp(float value, float min, float max) {
        // min is tested first, so when min is greater than max every value below min still gives
        // min.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static String formatStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Reads the whole stream as UTF-8 and closes it. Lines are joined with "\n".
     */
    public static String loadText(InputStream stream) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes before a line only once text exists, so there is no trailing
                // newline and leading empty lines are dropped.
                if (result.length() != 0) result.append('\n');
                result.append(line);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned; the caller gets no exception.
            D.severe("RsUtil.loadText(), " + e);
        } finally {
            FileUtil.closeSilently(reader);
        }
        return result.toString();
    }

    public static int parseInt(String s) {
        // Surrounding whitespace is allowed, e.g. " 42 " gives 42; text that is not a number
        // throws NumberFormatException.
        return Integer.parseInt(s.trim());
    }

    /**
     * The power of two nearest to the value on a log scale, e.g. 3 gives 4 and 5 gives 4; values
     * below 1 give 1.
     */
    public static int toNearestPower2(int value) {
        if (value < 1) return 1;
        // The log2 is rounded, so 6 (log2 about 2.58) gives 8 and 5 (about 2.32) gives 4.
        long exponent = Math.round(Math.log(value) / Math.log(2));
        return 1 << exponent;
    }
}
