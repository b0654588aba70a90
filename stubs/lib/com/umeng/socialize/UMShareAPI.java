// Stand-in for the UMeng share SDK (not served by any registry): the share entry that platform apps answer through.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Shares here finish at once (see ShareAction), so no platform app answers later and there is no
 * pending result to hand on.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
