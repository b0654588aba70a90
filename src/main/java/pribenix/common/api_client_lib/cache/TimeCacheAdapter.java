/*
 * Binds the library's cache adapter to a store chosen by the caller, such as the memory or disk
 * store, and decides which responses are written to it.
 */
package pribenix.common.api_client_lib.cache;

import org.json.JSONObject;

import thirdparty.http.lib.core.cache.AbstractCacheAdapter;
import thirdparty.http.lib.core.cache.store.StoreMethod;

public class TimeCacheAdapter extends AbstractCacheAdapter<TimeRespCache> {
    private StoreMethod<TimeRespCache> storeMethod;

    public TimeCacheAdapter(StoreMethod<TimeRespCache> timeRespCache) {
        storeMethod = timeRespCache;
    }

    @Override
    public StoreMethod<TimeRespCache> getStoreMethod() {
        return storeMethod;
    }

    @Override
    public boolean writeEnable(JSONObject json) {
        boolean writeEnable = false;
        // Only objects with at least two top-level keys are cached; null, {} and one-key responses
        // are skipped.
        if (json != null && json.length() > 1) {
            writeEnable = true;
        }
        return writeEnable;
    }
}
