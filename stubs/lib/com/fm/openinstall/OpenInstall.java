// Stand-in for the OpenInstall SDK (not served by any registry): install attribution that only notes the start.
package com.fm.openinstall;

import android.content.Context;
import android.util.Log;

public class OpenInstall {

    /** There is no attribution service here, so no install or wake-up parameters exist. */
    public static void init(Context context) {
        Log.d("OpenInstall", "init " + context.getPackageName());
    }
}
