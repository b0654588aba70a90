/*
 * Base application that installs MultiDex when the base context attaches. From onCreate it runs
 * the subclass's initAppMain only when the current process name equals the package name. The name
 * is found by scanning the running processes for this pid.
 */
package com.talritor.reader.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public abstract class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        if (isMainProcess()) {
            initAppMain();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns an empty string when the manager is null or no entry matches, which makes
     * isMainProcess return false.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        }
        return processName;
    }

    public boolean isMainProcess() {
        return getPackageName().equals(this.getCurrentProcessName());
    }

    protected abstract void initAppMain();

}
