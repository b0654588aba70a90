package pribenix.youjie.share_lib.utils;

import pribenix.common.util_lib.device.DensityUtil;

/**
 * dp to px for the share panel, through the app's DensityUtil.
 */
public class IDensityUtil {

    public static int dip2px(float dp) {
        return DensityUtil.dip2px(dp);
    }
}
