package com.talritor.reader.ui.readview.utils;

import android.content.Context;

/**
 * Holds the application context for the reader's stores, set once from APP.
 */
public class AppUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
