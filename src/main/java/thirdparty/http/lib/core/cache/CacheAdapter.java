package thirdparty.http.lib.core.cache;

import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

/**
 * Response cache of an API class.
 */
public interface CacheAdapter {
    /**
     * A valid cached response for the request, or null.
     */
    JSONObject readCache(String url, IParams params);

    /**
     * Offers a response of the request to the cache, which decides whether to keep it.
     */
    void writeCache(String url, IParams params, JSONObject json);
}
