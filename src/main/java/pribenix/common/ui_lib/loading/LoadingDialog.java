/*
 * Keeps a single shared dialog in the static field current. showLoading builds it for an activity
 * once and afterwards only updates its message and cancelability. dismissLoading clears current
 * first, so the next show builds a fresh dialog. The view is made in code: a dark rounded panel
 * with a spinner over a message line, on a clear window with no dimming.
 */
package pribenix.common.ui_lib.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import pribenix.common.util_lib.device.DensityUtil;

/**
 * One loading dialog for the whole app: a spinner with an optional message, shown over one
 * activity at a time. Showing it over another activity closes the one before.
 */
public class LoadingDialog extends Dialog {

    /**
     * This is the dialog now in use, or null; its activity field tells which activity owns it.
     */
    private static LoadingDialog current;
    private final Activity activity;
    private final TextView message;

    private LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels is the panel padding, and the message gets half of it above.
        int padding = DensityUtil.dip2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, that is 204 of 255, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(activity, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, padding / 2, 0, 0);
        layout.addView(message);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window itself is clear and undimmed, so only the rounded panel shows over the
            // screen.
            getWindow().setDimAmount(0f);
        }
        // Touches outside never close it; only the back key can, and only when cancelable is set.
        setCanceledOnTouchOutside(false);
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, null, false);
    }

    /**
     * cancelable lets the back key close it.
     */
    public static void showLoading(Activity activity, String msg, boolean cancelable) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        // For example, when it is shown over A, a call to showLoading(B) dismisses A's dialog and
        // builds a new one for B.
        if (current != null && current.activity != activity) dismissLoading();
        if (current == null) current = new LoadingDialog(activity);
        current.message.setText(msg);
        // A null or empty msg hides the text line, so the panel shows only the spinner.
        current.message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        current.setCancelable(cancelable);
        if (!current.isShowing()) current.show();
    }

    public static void dismissLoading() {
        if (current == null) return;
        LoadingDialog dialog = current;
        // current is cleared even when the dialog is not dismissed below, so the next show never
        // reuses a dialog of a destroyed activity.
        current = null;
        // Dismissing over a destroyed activity's window can throw, so that case is only forgotten.
        if (dialog.isShowing() && !dialog.activity.isDestroyed()) dialog.dismiss();
    }

    /**
     * Closes the dialog only when it belongs to this activity.
     */
    public static void dismissLoading(Activity activity) {
        if (current != null && current.activity == activity) dismissLoading();
    }
}
