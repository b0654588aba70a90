package pribenix.youjie.share_lib.utils;

import android.content.res.Resources;

/**
 * dp to px with the system metrics, so no Context is needed.
 */
public class IDensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
