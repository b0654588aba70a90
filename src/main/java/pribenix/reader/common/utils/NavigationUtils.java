/*
 * Colors the system navigation bar on Lollipop and later, and lays content out under a translucent
 * status bar there. On KitKat only the translucent status flag is set, and older releases are left
 * unchanged.
 */
package pribenix.reader.common.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * description: 设置导航栏 颜色， 仅适用于 android 5.0 以上和 4.4 以上
 */

public class NavigationUtils {
    /**
     * 设置导航栏颜色
     *
     * @param window 当前窗口
     * @param color  颜色
     */
    public static void setNavigationBarColor(Window window, int color) {
        if (window == null) {
            return;
        }

        // 延伸显示区域到状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The navigation bar color is only drawn when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
            // and FLAG_TRANSLUCENT_NAVIGATION is cleared. These two lines set that state up before
            // setNavigationBarColor is called.
            lp.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(lp);
            // 设置导航栏颜色
            window.setNavigationBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
