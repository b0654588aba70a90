package thirdparty.http.lib.core.cache;

import android.support.annotation.Nullable;

import org.json.JSONObject;

import thirdparty.http.lib.callback.CallbackWrapper;
import thirdparty.http.lib.core.util.ILog;
import thirdparty.http.lib.params.IParams;

/**
 * The cache of one request. Without an adapter or params nothing is read or written.
 */
public class CacheHandle {
    private final CacheAdapter cacheAdapter;
    private final String url;
    private final IParams params;

    public CacheHandle(@Nullable CacheAdapter cacheAdapter, String url, IParams params) {
        this.cacheAdapter = cacheAdapter;
        this.url = url;
        this.params = params;
    }

    /**
     * Delivers a valid cached response through the wrapper and returns true; false means the
     * request must be sent.
     */
    public boolean judgeCache(CallbackWrapper wrapper) {
        if (cacheAdapter == null || params == null) {
            return false;
        }
        JSONObject json;
        try {
            json = cacheAdapter.readCache(url, params);
        } catch (Exception e) {
            ILog.error("cache read failed: " + url, e);
            return false;
        }
        if (json == null) {
            return false;
        }
        ILog.httpLog("cache hit: " + url);
        wrapper.onCache(json);
        return true;
    }

    public void saveCache(JSONObject json) {
        if (cacheAdapter == null || params == null) {
            return;
        }
        try {
            cacheAdapter.writeCache(url, params, json);
        } catch (Exception e) {
            ILog.error("cache write failed: " + url, e);
        }
    }
}
