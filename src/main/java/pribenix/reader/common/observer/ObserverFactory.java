/*
 * A static registry maps string keys to one ItemObserver each, so callers using the same key share
 * one set of callbacks. unregister removes a callback id across all keys. Entries leave through
 * removeObserver, ItemObserver's own cleanup or clear.
 */
package pribenix.reader.common.observer;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import pribenix.common.util_lib.java.TextUtil;

public class ObserverFactory {
    private static Map<String, ItemObserver> observeMap = new ConcurrentHashMap<>();

    /**
     * T is unchecked, so reusing a key with a different type returns the existing observer under
     * the new type.
     */
    public static <T> ItemObserver<T> newInstance(@NonNull String key) {
        ItemObserver observer = observeMap.get(key);
        if (observer == null) {
            observer = new ItemObserver<T>(key);
            observeMap.put(key, observer);
        }
        return observer;
    }

    public static boolean hasObserver(@NonNull String key) {
        return observeMap.containsKey(key);
    }

    /**
     * Removes the callback id from every observer, whatever its key.
     */
    public static void unregister(String observerId) {
        for (Map.Entry<String, ItemObserver> entry : observeMap.entrySet()) {
            ItemObserver v = entry.getValue();
            if (v != null) {
                v.unregisterObserve(observerId);
            }
        }
    }

    public static void removeObserver(String key) {
        if (observeMap == null || TextUtil.isEmpty(key)) {
            return;
        }
        observeMap.remove(key);
    }

    /**
     * Drops all observers from the registry without clearing their callbacks; holders keep working
     * on their own.
     */
    public static void clear() {
        if (observeMap != null) {
            observeMap.clear();
        }
    }

    /**
     * An instance method in an otherwise static class; it returns the live key view, so removing
     * through it removes entries.
     */
    public Set<String> keySet() {
        return observeMap.keySet();
    }
}
