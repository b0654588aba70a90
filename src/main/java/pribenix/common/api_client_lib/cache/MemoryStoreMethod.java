/*
 * Keeps cache entries in a process-wide LruCache capped at 64, evicting the least recently used
 * entry when full; entries vanish when the process ends and expire after one minute.
 */
package pribenix.common.api_client_lib.cache;

import android.text.TextUtils;
import android.util.LruCache;

public class MemoryStoreMethod extends BaseTimeRespStoreMethod {
    private final static Object mLock = new Object();
    private LruCache<String, TimeRespCache> map;
    private static MemoryStoreMethod sInstance;

    private MemoryStoreMethod() {
        // Capacity counts entries, since sizeOf is not overridden and each entry counts as 1.
        map = new LruCache<>(64);
    }

    public static MemoryStoreMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryStoreMethod();
        }
        return sInstance;
    }

    @Override
    TimeRespCache get(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                return map.get(key);
            }
        }
        return null;
    }

    @Override
    void add(String key, TimeRespCache respCache) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                map.put(key, respCache);
            }
        }
    }

    @Override
    void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                map.remove(key);
            }
        }
    }

    @Override
    public long limitTime() {
        // 60 * 1000 ms = one minute, the same as the base default.
        return 60 * 1000;
    }
}
