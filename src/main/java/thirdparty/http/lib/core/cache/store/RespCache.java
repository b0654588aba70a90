package thirdparty.http.lib.core.cache.store;

import org.json.JSONObject;

/**
 * One stored response.
 */
public interface RespCache {
    /**
     * The stored response, or null if it cannot be read back.
     */
    JSONObject getJSONResponse();

    /**
     * True while the entry may still be served instead of a request.
     */
    boolean isValid();
}
