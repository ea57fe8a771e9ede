/*
 * Static helpers that treat a null array or collection as empty, for emptiness checks and for
 * joining array elements into one string.
 */
package com.evtelix.ximei.utils;

import java.util.Collection;

/** Null-safe checks on arrays and collections. */
public class ArrayUtils {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Null or empty arrays give an empty string, null elements append as "null", and [1, 2] with
     * ", " gives "1, 2".
     */
    public static String joinToString(CharSequence separator, Object[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) builder.append(separator);
                builder.append(array[i]);
            }
        }
        return builder.toString();
    }
}
