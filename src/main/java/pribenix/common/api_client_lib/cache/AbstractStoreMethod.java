/*
 * Adapts the library's url-plus-params StoreMethod calls to single string keys: each public get,
 * add and remove builds a key with makeKey and hands it to the matching package-private abstract
 * method, so subclasses supply only key derivation and keyed storage.
 */
package pribenix.common.api_client_lib.cache;

import thirdparty.http.lib.core.cache.store.RespCache;
import thirdparty.http.lib.core.cache.store.StoreMethod;
import thirdparty.http.lib.params.IParams;

public abstract class AbstractStoreMethod<T extends RespCache> implements StoreMethod<T> {
    abstract T get(String key);

    abstract void add(String key, T respCache);

    abstract void remove(String key);

    abstract String makeKey(String url, IParams params);

    @Override
    public T get(String url, IParams params) {
        return get(makeKey(url, params));
    }

    @Override
    public void add(String url, IParams params, T respCache) {
        add(makeKey(url, params), respCache);
    }

    @Override
    public void remove(String url, IParams params) {
        remove(makeKey(url, params));
    }
}
