// Stand-in for the UMeng SDK (not served by any registry): analytics that writes page and session events to the local log and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Records activity sessions and manually marked pages with their durations in the local log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();
    private static PageMode pageMode = PageMode.MANUAL;
    private static boolean catchUncaughtExceptions;

    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Kept as a setting only: crashes go to the default handler and are not reported anywhere. */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session pause " + context.getClass().getSimpleName());
    }

    public static synchronized void onPageStart(String pageName) {
        PAGE_STARTS.put(pageName, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = PAGE_STARTS.remove(pageName);
        if (start != null) {
            Log.d(TAG, "page " + pageName + " " + (SystemClock.elapsedRealtime() - start) + " ms (" + pageMode + ")");
        }
    }
}
