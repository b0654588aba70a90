// Stand-in for the UMeng SDK (not served by any registry): the device id helper.
package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class UMUtils {

    /** The device's own id; here the Android id, as DeviceConfig gives it. */
    public static String getUTDID(Context context) {
        return DeviceConfig.getDeviceIdForGeneral(context);
    }
}
