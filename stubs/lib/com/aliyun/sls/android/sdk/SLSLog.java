// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the switch for the SDK's own debug lines.
package com.aliyun.sls.android.sdk;

import android.util.Log;

/**
 * The SDK's own debug lines (client made, record stored); the posted logs themselves are always
 * written, see LOGClient.
 */
public class SLSLog {
    private static boolean enabled = true;

    public static void disableLog() {
        enabled = false;
    }

    static void d(String message) {
        if (enabled) {
            Log.d("SLSLog", message);
        }
    }
}
