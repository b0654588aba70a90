/*
 * Implements CacheAdapter over a StoreMethod that subclasses supply. readCache returns an entry's
 * JSON while isValid holds, and removes the entry on the first read after it expires. writeCache
 * stores only responses that writeEnable approves, wrapped by the store's getRespCache.
 */
package thirdparty.http.lib.core.cache;

import org.json.JSONObject;

import thirdparty.http.lib.core.cache.store.RespCache;
import thirdparty.http.lib.core.cache.store.StoreMethod;
import thirdparty.http.lib.params.IParams;

/**
 * A cache over a StoreMethod: serves entries while they are valid, drops them after, and keeps
 * the responses writeEnable accepts.
 */
public abstract class AbstractCacheAdapter<T extends RespCache> implements CacheAdapter {

    public abstract StoreMethod<T> getStoreMethod();

    public abstract boolean writeEnable(JSONObject json);

    @Override
    public JSONObject readCache(String url, IParams params) {
        StoreMethod<T> store = getStoreMethod();
        T respCache = store.get(url, params);
        if (respCache == null) {
            return null;
        }
        // An expired entry is removed here, so the next read misses without asking isValid again.
        if (!respCache.isValid()) {
            store.remove(url, params);
            return null;
        }
        return respCache.getJSONResponse();
    }

    @Override
    public void writeCache(String url, IParams params, JSONObject json) {
        if (writeEnable(json)) {
            StoreMethod<T> store = getStoreMethod();
            store.add(url, params, store.getRespCache(json));
        }
    }
}
