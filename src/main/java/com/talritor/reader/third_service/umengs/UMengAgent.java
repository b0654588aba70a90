/*
 * Starts the analytics and push SDKs when the application launches. init turns SDK logging off,
 * starts the hybrid bridge, initialises the common SDK as a phone device, and logs device
 * identifiers through getTestDeviceInfo. It then registers for push with a callback that only logs
 * the result, and sets page tracking to manual with uncaught-exception capture on.
 */
package com.talritor.reader.third_service.umengs;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talritor.reader.third_service.umengs.hybrid.UMHBCommonSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.mym.plog.PLog;

public class UMengAgent {

    private static final String TAG = "UMengAgent";

    /**
     * Returns a two-slot array with the general device id in slot 0 and the MAC in slot 1. A null
     * context or any exception leaves the unfilled slots null, and the log then prints "null" for
     * them.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] devInfo = new String[2];
        if (context != null) {
            try {
                devInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {}
        }
        PLog.d("deviceInfo[0] = " + devInfo[0] + "  deviceInfo[1] = " + devInfo[1]);
        return devInfo;
    }

    public static void init(Application application) {
        UMConfigure.setLogEnabled(false);
        UMHBCommonSDK.initHybrid("hybrid", "2.0");
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        getTestDeviceInfo(application);
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.setResourcePackageName("com.talritor.reader");
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  s:" + s + ",s1:" + s1);
            }
        });
        // In manual mode, pages are recorded only through explicit onPageStart/onPageEnd calls,
        // which YoujieLibInit makes for each fragment.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }
}
