/*
 * Keeps named ObsRunnable callbacks for one key and runs each on handleChange. Instances come from
 * ObserverFactory, which stores them under the same key. When handleChange finds no callbacks, the
 * observer removes itself from the factory instead of notifying. clear removes it from the
 * factory, nulls the key and drops all callbacks.
 */
package pribenix.reader.common.observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pribenix.common.util_lib.java.TextUtil;

public class ItemObserver<T> implements ObserverInterface<T> {
    private Map<String, ObsRunnable<T>> runnableMap = new ConcurrentHashMap<>();
    private String key;

    ItemObserver(String key) {
        this.key = key;
    }

    public String getKey() {
        // Only getKey goes through TextUtil.avoidNull; handleChange and clear use the raw field.
        return TextUtil.avoidNull(key);
    }

    public void setKey(String key) {
        // Changing the key does not move this observer to a new slot in ObserverFactory.
        this.key = key;
    }

    @Override
    public void handleChange(T obj) {
        if (runnableMap.isEmpty()) {
            // Once removed, the next ObserverFactory.newInstance with this key creates a fresh
            // observer; holders of this one can still register, but the factory no longer finds
            // it.
            ObserverFactory.removeObserver(key);
        } else {
            // ConcurrentHashMap iteration is weakly consistent, so callbacks may unregister during
            // the loop without ConcurrentModificationException; the order is unspecified.
            for (Map.Entry<String, ObsRunnable<T>> entry : runnableMap.entrySet()) {
                ObsRunnable<T> v = entry.getValue();
                if (v != null) {
                    v.run(obj);
                }
            }
        }
    }

    @Override
    public void registerObserve(String observerId, ObsRunnable<T> runnable) {
        // The first registration for an id wins, and a later one with the same id is ignored.
        // ConcurrentHashMap throws NullPointerException for a null id or runnable.
        if (!runnableMap.containsKey(observerId)) {
            runnableMap.put(observerId, runnable);
        }
    }

    @Override
    public void unregisterObserve(String observerId) {
        if (runnableMap.containsKey(observerId)) {
            runnableMap.remove(observerId);
        }
    }

    @Override
    public boolean isEmpty() {
        return runnableMap.isEmpty();
    }

    @Override
    public void clear() {
        ObserverFactory.removeObserver(key);
        // With key null, a later handleChange on an empty map calls removeObserver(null), which
        // returns early.
        key = null;
        runnableMap.clear();
    }
}
