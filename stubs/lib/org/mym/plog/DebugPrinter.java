// Stand-in for the PLog logging library org.mym.plog (not served by any registry): the printer that writes to android.util.Log.
package org.mym.plog;

import android.util.Log;

/**
 * Prints PLog lines to logcat while enabled; a disabled printer drops them.
 */
public class DebugPrinter {
    private final boolean enabled;

    public DebugPrinter(boolean enabled) {
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return enabled;
    }

    void print(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
