package com.talritor.reader.utils;

import android.app.Activity;

/**
 * Activity transitions.
 */
public class TransHelper {

    /** Call right after startActivity or finish: the new screen fades in over the old one. */
    public static void setFadeInTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
