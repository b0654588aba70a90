package pribenix.common.util_lib.device;

import android.content.Context;

public class StatusBarUtils {

    /**
     * The system's status_bar_height in px, 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
