package d.a.a.a;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Stands in for a bundled array helper known only by its shrunk name: commons-lang's ArrayUtils.
 * Only the two calls the app makes, handed on to commons-lang3's ArrayUtils.
 */
public class a_2 {
    /** ArrayUtils.addAll: a new array of the first array's items followed by the others. */
    public static int[] a(int[] array1, int... array2) {
        return ArrayUtils.addAll(array1, array2);
    }

    /** ArrayUtils.indexOf: the index of the value in the array, or -1. */
    public static int a(Object[] array, Object value) {
        return ArrayUtils.indexOf(array, value);
    }
}
