/*
 * Persists cache entries in a private SharedPreferences file, storing each TimeRespCache as Gson
 * JSON under its MD5 key, so entries survive process restarts. Reads and writes all go through one
 * static lock, and writes use apply, which updates memory at once and writes to disk in the
 * background. Entries made here get a one-day lifetime, and isValid on the restored object decides
 * whether a stored entry is still usable.
 */
package pribenix.common.api_client_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import pribenix.common.api_client_lib.utils.GsonUtils;

public class DiskStoreMethod extends BaseTimeRespStoreMethod {
    private final static Object mLock = new Object();
    private static final String SHARE_PREFERENCES_NAME = ".disk_store_method";
    private SharedPreferences preferences;
    private static DiskStoreMethod sInstance;

    private DiskStoreMethod() {

    }

    public static DiskStoreMethod getInstance(Context context) {
        if (sInstance == null) {
            // Only the first call's context is used; later calls return the same instance whatever
            // context they pass.
            sInstance = new DiskStoreMethod(context.getApplicationContext());
        }
        return sInstance;
    }

    public DiskStoreMethod(Context context) {
        preferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public TimeRespCache getRespCache(JSONObject jsonObject) {
        TimeRespCache cache = new TimeRespCache(limitTime());
        cache.setJsonObject(jsonObject);
        cache.setTimestamp(System.currentTimeMillis());
        return cache;
    }

    @Override
    TimeRespCache get(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                // A missing key reads as an empty string, and any exception while converting the
                // text is caught and reported as a miss (null).
                String jsonString = preferences.getString(key, "");
                try {
                    return GsonUtils.fromJson(jsonString,TimeRespCache.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    @Override
    void add(String key, TimeRespCache respCache) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                preferences.edit().putString(key, GsonUtils.toJson(respCache)).apply();
            }
        }
    }

    @Override
    void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                preferences.edit().remove(key).apply();
            }
        }
    }

    @Override
    public long limitTime() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which fits in an int before it widens to
        // long.
        return 24 * 60 * 60 * 1000;
    }
}
