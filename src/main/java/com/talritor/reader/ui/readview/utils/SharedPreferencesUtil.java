/*
 * Keeps one process-wide wrapper around a named SharedPreferences file: init builds it,
 * getInstance hands it out, and the int and boolean getters and setters pass straight through to
 * SharedPreferencesHelper.
 */
package com.talritor.reader.ui.readview.utils;

import android.content.Context;

import pribenix.common.simplify.preference.SharedPreferencesHelper;

/**
 * The reader's preference file, opened once from APP.initPrefs; reads and writes go through
 * SharedPreferencesHelper.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;
    private final SharedPreferencesHelper prefs;

    private SharedPreferencesUtil(Context context, String name, int mode) {
        prefs = SharedPreferencesHelper.create(context.getSharedPreferences(name, mode));
    }

    /**
     * Each call builds a new wrapper, so a second init with another name points every later
     * getInstance at that file.
     */
    public static void init(Context context, String name, int mode) {
        sInstance = new SharedPreferencesUtil(context, name, mode);
    }

    /**
     * Returns null until init has run.
     */
    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }
}
