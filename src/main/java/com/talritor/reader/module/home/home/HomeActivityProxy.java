/*
 * Base for the home activity. Static helpers launch ReaderHomeActivity, and each instance routes
 * the back key to PressHandle when the base class does not take it.
 */
package com.talritor.reader.module.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.home.home.utils.PressHandle;

import pribenix.common.simplify.launcher.LauncherHelper;

public abstract class HomeActivityProxy extends BaseActivity {

    public static void startHomeActivity(Context context) {
        startHomeActivity(context, null);
    }

    public static void startHomeActivity(Context context, Bundle bundle) {
        Intent i = new Intent(context, ReaderHomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing home instance instead of stacking
        // them under a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        LauncherHelper.from(context).startActivity(i);
    }

    private PressHandle pressHandle = new PressHandle(this);

    /**
     * Set true in onCreate and left unchanged by onDestroy, so it tells whether a home instance
     * has been created in this process.
     */
    public static boolean exist = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exist = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean interceptBack() {
        // PressHandle is asked only when the base class does not intercept the back press.
        return super.interceptBack() || pressHandle.handlePress(KeyEvent.KEYCODE_BACK);
    }

}
