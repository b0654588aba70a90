/*
 * Treats a null collection the same as an empty one, so callers can test it or count it without a
 * null check.
 */
package pribenix.common.util_lib.java;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
