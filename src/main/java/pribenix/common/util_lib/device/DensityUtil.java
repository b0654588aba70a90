package pribenix.common.util_lib.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import pribenix.common.util_lib.config.UtilsConfig;

/**
 * dp to px and the screen size. The overloads without a context use the application context kept
 * by UtilsConfig, or the system metrics before it is set.
 */
public class DensityUtil {

    private static DisplayMetrics metrics(Context context) {
        if (context == null) context = UtilsConfig.getContext();
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }
}
