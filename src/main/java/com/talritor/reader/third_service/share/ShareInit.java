package com.talritor.reader.third_service.share;

import com.umeng.socialize.PlatformConfig;

import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.youjie.share_lib.CallBackOptions;

/**
 * The share targets' app keys, and the share callbacks the app uses by default.
 */
public class ShareInit {

    static {
        // the share panel lists WeChat and QQ only when their app ids are set; these are placeholders
        // for the app's registered ids
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /** Counts each chosen target and each result (0 success, 1 error, -1 cancel) as statistics. */
    public static CallBackOptions getDefaultCallBackOptions() {
        CallBackOptions options = new CallBackOptions();
        options.setShareCallback((type, bean) -> TrackSensorsUtils.getInstance()
                .statisContent("yjapp_share_select", SensorsMap.create("type", type)));
        options.setShareResultCallback(code -> TrackSensorsUtils.getInstance()
                .statisContent("yjapp_share_result", SensorsMap.create("code", String.valueOf(code))));
        return options;
    }
}
