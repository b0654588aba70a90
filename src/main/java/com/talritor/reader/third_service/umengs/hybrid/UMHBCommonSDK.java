package com.talritor.reader.third_service.umengs.hybrid;

import org.mym.plog.PLog;

/**
 * The app side of UMeng's H5 (hybrid) analytics: it keeps the SDK type and version that H5 page
 * statistics are reported under.
 */
public class UMHBCommonSDK {
    private static String sdkType;
    private static String sdkVersion;

    public static void initHybrid(String type, String version) {
        sdkType = type;
        sdkVersion = version;
        PLog.d("UMHBCommonSDK", "hybrid analytics " + sdkType + " " + sdkVersion);
    }
}
