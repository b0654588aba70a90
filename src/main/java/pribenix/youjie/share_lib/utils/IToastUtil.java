package pribenix.youjie.share_lib.utils;

import android.content.Context;

import pribenix.common.util_lib.ToastUtil;

/**
 * Toasts of the share panel, through the app's ToastUtil (any thread).
 */
public class IToastUtil {

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(msg);
    }
}
