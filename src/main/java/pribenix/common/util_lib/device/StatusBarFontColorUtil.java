/*
 * Switches the status bar icons between dark and light by toggling one system UI flag on the
 * activity's decor view; both public calls go through the same private helper.
 */
package pribenix.common.util_lib.device;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark (black) or light (white) status bar icons, through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from
 * Android 6.0; older versions keep their white icons.
 */
public class StatusBarFontColorUtil {

    public static void setStatusBarBlackFontMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarWhiteFontMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that the other system UI flags stay as they are;
        // only the light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
