/*
 * Stops the runtime's finalizer watchdog on a listed set of devices. The model check decides
 * whether to act, then reflection reaches the watchdog's static INSTANCE and clears the thread
 * field in its superclass, falling back to calling that superclass's stop(). Every throwable is
 * caught and printed, so the method never throws to its caller.
 */
package com.talritor.reader.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import pribenix.reader.common.utils.Rom;

/**
 * 修复Android Framework中的BUG
 */
public class BugFix {
    /**
     * 在问题机型上停用java.lang.Daemons$FinalizerWatchdogDaemon
     */
    public static void fixFinalizerDaemonBug() {
        // Nothing is done unless the device matches and runs API 21 or later.
        if (!isFinalizerDaemonBugM() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        try {
            Class<?> clazzFinalizerDaemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instanceField = clazzFinalizerDaemon.getDeclaredField("INSTANCE");

            instanceField.setAccessible(true);

            // The field is static, so the null receiver reads it.
            Object instance = instanceField.get(null);

            try {
                // 清空守护线程引用
                Field threadField = clazzFinalizerDaemon.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(instance, null);
            } catch (Throwable e) {
                e.printStackTrace();

                try {
                    // 退而调用stop()停止守护线程
                    Method methodStop = clazzFinalizerDaemon.getSuperclass().getDeclaredMethod("stop");
                    methodStop.setAccessible(true);
                    methodStop.invoke(instance);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static boolean isFinalizerDaemonBugM() {
        // The ROM check alone is enough to match; otherwise the model list decides.
        if (Rom.isOppo()) {
            return true;
        }

        String[] punishedDevices = new String[]{
                "C106-9",
                "vivo X2",
                "vivo X6",
                "vivo Y3",
                "HLTE200T",
                "BLN-AL10",
                "PE-TL20",
                "HUAWEI TIT-",
                "HUAWEI MLA-",
                "HUAWEI NXT-",
                "HUAWEI CAZ-",
                "HUAWEI RIO-",
                "HUAWEI P",
                "HUAWEI GRA-",
                "HUAWEI MT7-",
                "PLK-AL10",
                "Redmi Note 3",
                "Redmi Note 5A",
                "MI 5X",
                "m2",
                "M5",
                "m3",
                "SM-A7000",
                "Redmi 6",
                "SM-W2018",
                "V1816",
                "NTS-AL00",
                "GT-N7100",
                "1505-A",
                "FRD-AL00",
                "V1818A",
                "Letv X",
                "M636",
                "CAM-TL00",
                "JDN-W09",
                "LEX622",
                "DIG-AL00",
                "LA-S7"
        };
        // Concatenating with "" turns a null model into "null". Both sides are lowercased with
        // spaces removed and matched as substrings, so short entries match broadly; e.g. the entry
        // "m2" matches a model "XM2-A" as "xm2-a".
        String model = Build.MODEL + "";
        model = model.toLowerCase().replaceAll(" ", "");

        for (int i = 0; i < punishedDevices.length; i++) {
            String curModel = punishedDevices[i];
            curModel = curModel.toLowerCase().replace(" ", "");
            if (model.contains(curModel)) {
                return true;
            }
        }

        return false;
    }
}
