/*
 * Clamps the system font scale to between 0.9 and 1.1 and returns resources built from the
 * adjusted configuration. Scales within 0.1 of 1 pass through untouched.
 */
package pribenix.reader.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * description: 标准化资源管理
 */

public class StandardResourceUtils {

    /**
     * 当用户系统字体太大或者太小时使用此方法,在返回Resources
     */
    public static Resources getResources(Context context, Resources r) {
        if (r == null) {
            return null;
        }
        Configuration configuration = r.getConfiguration();
        if (configuration != null) {
            float fontScale = configuration.fontScale;
            // A scale more than 0.1 from 1 moves to the nearer limit. For example, 1.3 becomes 1.1
            // and 0.8 becomes 0.9, while 1.05 is returned as is.
            if (Math.abs(fontScale - 1f) > 0.1) {
                if (fontScale < 0.9f) {
                    configuration.fontScale = 0.9f;
                } else if (fontScale > 1.1f) {
                    configuration.fontScale = 1.1f;
                } else {
                    configuration.fontScale = 1f;
                }
                DisplayMetrics dm = r.getDisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // From JELLY_BEAN_MR1 on, a new Resources object comes from a configuration
                    // context, and the original metrics get scaledDensity equal to density times
                    // the clamped scale. Older releases update the passed Resources in place.
                    r = context.createConfigurationContext(configuration).getResources();
                    dm.scaledDensity = dm.density * configuration.fontScale;
                } else {
                    r.updateConfiguration(configuration, dm);
                }
            }
        }
        return r;
    }
}
