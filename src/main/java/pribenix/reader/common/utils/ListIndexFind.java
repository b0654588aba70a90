/*
 * Returns the index of the first list element the predicate matches against the value. It returns
 * -1 when the list or value is null, when the predicate is null, or when nothing matches.
 */
package pribenix.reader.common.utils;

import java.util.List;

public class ListIndexFind {

    public interface ObjectCompare<T, K> {
        boolean compare(T o, K k);
    }

    public static <T, K> int findIndex(List<T> data, K value, ObjectCompare<T, K> compare) {
        if (data == null || value == null) {
            return -1;
        }

        for (int i = 0; i < data.size(); i++) {
            if (compare != null && compare.compare(data.get(i), value)) {
                return i;
            }
        }
        return -1;
    }
}
