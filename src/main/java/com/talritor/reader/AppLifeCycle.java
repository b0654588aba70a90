/*
 * Tracks whether the app is in the foreground and sends an APP_RESUME broadcast through
 * IBroadcastManager when an activity resumes after the app was in the background. The flag starts
 * true, so the first resume after launch also sends the broadcast. Each stop then recomputes the
 * flag from AppUtils.isApplicationInBackground.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.mym.plog.PLog;

import jalnoza.base.framework.manager.IBroadcastManager;

import pribenix.reader.common.utils.AppUtils;

public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {

    private boolean inBackground = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        PLog.d("AppLifeCycle", activity.getClass().getSimpleName() + "  onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cleared once the broadcast is sent, so a resume after a pause alone sends nothing.
        if (inBackground && activity != null) {
            // went foreground!
            inBackground = false;
            // Uses the application instance as its context, so APP.onCreate must already have run.
            IBroadcastManager.getInstance(APP.getInstance()).sendBroadcast(new Intent("APP_RESUME"));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Recomputed on every stop. Stopping one activity while the app is not judged to be in the
     * background leaves the flag false, so no broadcast follows.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // went background?
        if (activity != null && AppUtils.isApplicationInBackground(activity.getApplicationContext())) {
            inBackground = true;
        } else {
            inBackground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
