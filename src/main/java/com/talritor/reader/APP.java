/*
 * The application entry point. It keeps a static instance, starts cold-start timing in the main
 * process, and, through BaseApp, runs initAppMain only in the main process. initAppMain sets up
 * utilities, preferences and the activity lifecycle tracker. attachBaseContext runs before
 * onCreate, so the timer starts before any of this setup. The agent init in onCreate is the one
 * step that runs in every process.
 */
package com.talritor.reader;

import android.content.Context;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.talritor.reader.base.BaseApp;
import com.talritor.reader.third_service.imageloader.ImageLoadInit;
import com.talritor.reader.third_service.sensor.TrackSensorsInit;
import com.talritor.reader.third_service.umengs.UMengAgent;
import com.talritor.reader.third_service.youjie_lib.YoujieLibInit;
import com.talritor.reader.ui.readview.utils.AppUtils;
import com.talritor.reader.ui.readview.utils.SharedPreferencesUtil;
import com.talritor.reader.utils.BugFix;
import com.talritor.reader.utils.StartupTimeUtil;

import thirdparty.http.lib.data.NetErrorCode;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.config.UtilsConfig;
import pribenix.reader.common.ui.refresh.RefreshInit;
import pribenix.reader.net_api.builder.IPGainer;

public class APP extends BaseApp {

    public static final boolean DEBUG = false;
    public static final int NET_TYPE = 1;

    /**
     * Set at the start of onCreate and returned by getInstance. It is null before that, so callers
     * such as AppLifeCycle must only run after onCreate.
     */
    private static APP instance;

    /**
     * One callbacks object is kept, so the unregister call in initAppMain can remove an earlier
     * registration of the same object.
     */
    private AppLifeCycle appLifeCycle = new AppLifeCycle();

    public static synchronized APP getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Log.d("StartTime", "App attachBaseContext");

        // Secondary processes skip the timing. By this point super.attachBaseContext has already
        // installed MultiDex.
        if (isMainProcess()) {
            StartupTimeUtil.beginTimeCalculate("cold_start");
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate because BaseApp.onCreate calls initAppMain, and code
        // reached from there may call getInstance.
        instance = this;
        super.onCreate();
        // Runs after super.onCreate and outside any main-process check, so this init happens in
        // every process.
        UMengAgent.init(this);

    }

    @Override
    protected void initAppMain() {
        UtilsConfig.initCommonUtil(this);

        ToastUtil.addIgnore(NetErrorCode.DATA_ERROR.getMsg());
        RefreshInit.init(this);

        YoujieLibInit.init(this);
        ImageLoadInit.init(this);
        IPGainer.getDeviceIP(this, false);

        BugFix.fixFinalizerDaemonBug();

        AppUtils.init(this);

        TrackSensorsInit.init(this);

        initPrefs();

        // Removing first keeps the callbacks registered only once, even if initAppMain runs again.
        unregisterActivityLifecycleCallbacks(appLifeCycle);
        registerActivityLifecycleCallbacks(appLifeCycle);

        OpenInstall.init(this);
    }

    protected void initPrefs() {
        SharedPreferencesUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

}
