package pribenix.common.util_lib.config;

import android.content.Context;

import pribenix.common.util_lib.view.Res;

/**
 * Keeps the application context for the util library (toasts, sizes, Res). Safe to call more than
 * once.
 */
public class UtilsConfig {

    private static Context context;

    public static void initCommonUtil(Context context) {
        UtilsConfig.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Res.init(UtilsConfig.context);
    }

    /**
     * The application context, or null before initCommonUtil.
     */
    public static Context getContext() {
        return context;
    }
}
