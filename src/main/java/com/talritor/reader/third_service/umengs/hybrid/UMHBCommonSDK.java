package com.talritor.reader.third_service.umengs.hybrid;

import org.mym.plog.PLog;

/**
 * The app side of UMeng's H5 (hybrid) analytics. No H5 page of this build reports through it, so it
 * only logs the SDK type and version it is set up with.
 */
public class UMHBCommonSDK {

    public static void initHybrid(String type, String version) {
        PLog.d("UMHBCommonSDK", "hybrid analytics " + type + " " + version);
    }
}
