/*
 * Finds the first index of an element by equals, and throws when it is absent.
 */
package progression.bodytracker.utils;

import java.util.Arrays;

public final class ArrayUtils {

    public static <T> int indexOf(T[] array, T obj) {
        final int length = array.length;
        for (int i = 0; i < length; i++) {
            // Calls equals on obj, so a null obj throws NullPointerException for any non-empty
            // array; searching a, b, a for a returns 0.
            if (obj.equals(array[i])) {
                return i;
            }
        }
        throw new IllegalArgumentException("Item: " + obj + " not found in: " + Arrays.toString(array));
    }

}
