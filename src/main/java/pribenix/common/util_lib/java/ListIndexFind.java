package pribenix.common.util_lib.java;

import java.util.List;

/**
 * 查找List中指定元素的索引
 */
public class ListIndexFind {

    /**
     * 比较的接口:T是列表中的元素 K是比较基准的key-value
     * <p>
     * 比较规则自定，如若给Key，则返回true，表示寻找成功
     *
     * @param <T>
     * @param <K>
     */
    public interface ObjectCompare<T, K> {
        boolean compare(T t, K k);
    }

    /**
     * 查找指定元素在List中的索引，未找到返回-1
     *
     * @param list
     * @param key
     * @param compare
     * @param <T>
     * @param <K>
     * @return
     */
    public static <T, K> int findIndex(List<T> list, K key, ObjectCompare<T, K> compare) {

        // A null list or a null key returns -1 without calling compare.
        if (list == null || key == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            // A null compare matches nothing, so the whole list is scanned and -1 is returned.
            // When several elements match, the first index wins.
            if (compare != null && compare.compare(list.get(i), key)) {
                return i;
            }
        }
        return -1;
    }

}
