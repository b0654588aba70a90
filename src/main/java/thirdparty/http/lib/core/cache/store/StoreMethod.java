package thirdparty.http.lib.core.cache.store;

import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

/**
 * Where cached responses are kept, keyed by the request's url and params.
 */
public interface StoreMethod<T extends RespCache> {
    T get(String url, IParams params);

    void add(String url, IParams params, T respCache);

    void remove(String url, IParams params);

    /**
     * Wraps a response as a new entry of this store.
     */
    T getRespCache(JSONObject json);
}
