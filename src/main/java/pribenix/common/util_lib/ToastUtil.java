package pribenix.common.util_lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import pribenix.common.util_lib.config.UtilsConfig;

/**
 * Toasts on the application context from any thread. Empty messages and those added through
 * addIgnore are not shown; a new toast replaces the one still on screen.
 */
public class ToastUtil {

    private static final Set<String> ignores = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void addIgnore(String msg) {
        if (msg != null) ignores.add(msg);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int duration) {
        final Context context = UtilsConfig.getContext();
        if (context == null || TextUtils.isEmpty(msg) || ignores.contains(msg)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showToast(msg, duration));
            return;
        }
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }
}
