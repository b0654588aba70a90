// Stand-in for UMeng push: the served com.umeng.umsdk:push binds a push channel to UMeng's servers, which cannot run here. Registers locally (no push server) and logs app starts.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

/**
 * Registration answers on the main thread with a device token made from the device's Android id;
 * nothing is registered remotely, so no message ever arrives.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String resourcePackageName;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        String token = "local-" + DeviceConfig.getDeviceIdForGeneral(context);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start " + (resourcePackageName == null ? context.getPackageName() : resourcePackageName));
    }
}
