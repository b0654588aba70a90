/*
 * Folds a list or array into one value. Each element, its index and the running result go to the
 * callback, and its return value replaces the result. The reverse variants walk from the last
 * index down to 0. A null list, array or callback returns the starting result unchanged.
 */
package pribenix.reader.common.utils;

import java.util.List;

/**
 * description: 遍历list
 */

public class Reduce {
    public interface Change<R, D> {
        R onItem(R tempData, D data, int index);
    }

    public static <R, D> R execute(List<D> list, Change<R, D> change, R result) {
        for (int i = 0; change != null && list != null && i < list.size(); i++) {
            result = change.onItem(result, list.get(i), i);
        }
        return result;
    }

    public static <R, D> R executeReverse(List<D> list, Change<R, D> change, R result) {
        // For a null or empty list the start index is -1, so the loop body never runs.
        for (int i = list == null ? -1 : list.size() - 1; change != null && i >= 0; i--) {
            result = change.onItem(result, list.get(i), i);
        }
        return result;
    }

    public static <R, D> R execute(D[] list, Change<R, D> change, R result) {
        for (int i = 0; change != null && list != null && i < list.length; i++) {
            result = change.onItem(result, list[i], i);
        }
        return result;
    }

    public static <R, D> R executeReverse(D[] list, Change<R, D> change, R result) {
        for (int i = list == null ? -1 : list.length - 1; change != null && i >= 0; i--) {
            result = change.onItem(result, list[i], i);
        }
        return result;
    }
}
