/*
 * Implements double-press-to-exit for the back key: a first back press is consumed and shows a
 * toast, and a second press within 1500 ms is passed on to the caller.
 */
package com.talritor.reader.module.home.home.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.ref.SoftReference;

import pribenix.common.util_lib.ToastUtil;

public class PressHandle {

    /**
     * Held as a soft reference so this helper does not keep the activity alive; once it is
     * cleared, handlePress stops consuming back presses.
     */
    private SoftReference<Activity> activity;

    private boolean isPress = false;

    public PressHandle(Activity activity) {
        this.activity = new SoftReference<Activity>(activity);
    }

    /**
     * 当前是否拦截按实体键
     */
    public boolean handlePress(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.get() != null) {
            if (!isPress) {
                isPress = true;
                ToastUtil.showToast("再按一次退出");
                // Clears the flag after 1500 ms on the main thread, so a later press counts as a
                // first press again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPress = false;
                    }
                }, 1500);
                return true;
            } else {
                // Second press inside the window: returning false lets the caller's normal back
                // handling run.
                isPress = false;
                return false;
            }
        }
        return false;
    }

}
