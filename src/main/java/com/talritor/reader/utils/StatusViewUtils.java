package com.talritor.reader.utils;

import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fills a list screen's status layout (an empty ViewGroup, id status_layout) with a loading
 * spinner, or an empty/error message with an icon or a tap to retry. The empty states leave the
 * layout's visibility to the caller, which hides it when there is data.
 */
public class StatusViewUtils {
    private static final String TAG = "status_content";

    /** Shows the layout with the spinner; taps do nothing. */
    public static void statusLoading(View statusLayout) {
        LinearLayout content = content(statusLayout);
        if (content == null) {
            return;
        }
        statusLayout.setVisibility(View.VISIBLE);
        set(content, true, 0, null);
        statusLayout.setOnClickListener(null);
        statusLayout.setClickable(false);
    }

    public static void statusEmpty(View statusLayout, String msg, @DrawableRes int icon) {
        LinearLayout content = content(statusLayout);
        if (content == null) {
            return;
        }
        set(content, false, icon, msg);
        statusLayout.setOnClickListener(null);
        statusLayout.setClickable(false);
    }

    /** The message with a tap anywhere on the layout to retry. */
    public static void statusEmpty(View statusLayout, String msg, View.OnClickListener retry) {
        LinearLayout content = content(statusLayout);
        if (content == null) {
            return;
        }
        set(content, false, 0, msg);
        statusLayout.setOnClickListener(retry);
    }

    private static void set(LinearLayout content, boolean loading, @DrawableRes int icon, String msg) {
        content.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) content.getChildAt(1);
        image.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        if (icon != 0) {
            image.setImageResource(icon);
        }
        TextView text = (TextView) content.getChildAt(2);
        text.setVisibility(msg != null ? View.VISIBLE : View.GONE);
        text.setText(msg);
    }

    /** The spinner, icon and text column inside the layout, made on first use. */
    private static LinearLayout content(View statusLayout) {
        if (!(statusLayout instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) statusLayout;
        View found = parent.findViewWithTag(TAG);
        if (found instanceof LinearLayout) {
            return (LinearLayout) found;
        }
        LinearLayout content = new LinearLayout(parent.getContext());
        content.setTag(TAG);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(parent.getContext()));
        content.addView(new ImageView(parent.getContext()));
        TextView text = new TextView(parent.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, (int) (12 * parent.getResources().getDisplayMetrics().density), 0, 0);
        content.addView(text);
        parent.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }
}
