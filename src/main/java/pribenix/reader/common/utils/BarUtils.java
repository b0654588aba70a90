/*
 * Sizes a title-bar view so its content sits below the system status bar. Both paths read the
 * status bar height, which stays 0 before KitKat, and apply it as top padding. The two-argument
 * setActionBarLayout also sets the view's height to that padding plus the given dp converted to
 * pixels, and the one-argument form passes 44 dp.
 */
package pribenix.reader.common.utils;

import android.os.Build;
import android.view.View;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.device.StatusBarUtils;

public class BarUtils {
    public static void setActionBarLayout(View rl_titleBar) {
        setActionBarLayout(rl_titleBar, 44);
    }

    /**
     * 设置标题栏高度
     *
     * @param rl_titleBar 标题栏
     * @param dp          标题栏高度(不含状态栏), 单位dp
     */
    public static void setActionBarLayout(View rl_titleBar, int dp) {
        if (rl_titleBar == null || rl_titleBar.getContext() == null) {
            return;
        }
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(rl_titleBar.getContext());
        }

        if (rl_titleBar.getLayoutParams() != null) {
            // The height covers both areas. For example, a 60 px status bar plus 44 dp converted
            // to 132 px gives 192 px. A view without layout params is left untouched, padding
            // included.
            rl_titleBar.getLayoutParams().height = statusBarHeight + DensityUtil.dip2px(rl_titleBar.getContext(), dp);
            rl_titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * 设置状态栏顶部填充
     *
     * @param rl_titleBar 标题栏
     */
    public static void setStatusBarTopPadding(View rl_titleBar) {
        if (rl_titleBar == null || rl_titleBar.getContext() == null) {
            return;
        }
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(rl_titleBar.getContext());
        }

        rl_titleBar.setPadding(0, statusBarHeight, 0, 0);
    }
}
