package com.talritor.reader.ui.readview.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * System bar checks for the reader (pribenix.reader.common.utils.BarUtils sizes action bars).
 */
public class BarUtils {

    /**
     * True when the window draws a navigation bar background and the bar is not hidden.
     */
    public static boolean isNavBarVisible(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            }
        }
        return false;
    }
}
