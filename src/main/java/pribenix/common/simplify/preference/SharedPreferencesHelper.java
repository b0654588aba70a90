/*
 * Wraps a SharedPreferences chosen by the caller. Each getter reads with the caller's default, and
 * each setter opens its own editor and applies that single change.
 */
package pribenix.common.simplify.preference;

import android.content.SharedPreferences;

/**
 * Typed reads and writes on one SharedPreferences file; writes are applied at once (apply).
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    private SharedPreferencesHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPreferencesHelper create(SharedPreferences preferences) {
        return new SharedPreferencesHelper(preferences);
    }

    /**
     * Returns defValue when the key is missing; a key stored under another type throws
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk in the background, so a following get already sees
        // the value.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void clear() {
        // This removes every key in the file, not only those written through this helper.
        preferences.edit().clear().apply();
    }
}
