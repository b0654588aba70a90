// Stand-in for the UMeng share SDK (not served by any registry): the app ids of the share targets.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * App ids set at start-up for each target; a target nobody set has an empty app id.
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> PLATFORMS = new EnumMap<>(SHARE_MEDIA.class);

    /** WeChat friends and timeline share one app. */
    public static void setWeixin(String appId, String appSecret) {
        PLATFORMS.put(SHARE_MEDIA.WEIXIN, new Platform(appId));
        PLATFORMS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId));
    }

    public static void setQQZone(String appId, String appKey) {
        PLATFORMS.put(SHARE_MEDIA.QQ, new Platform(appId));
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = PLATFORMS.get(media);
        return platform == null ? new Platform("") : platform;
    }

    public static class Platform {
        private final String appId;

        Platform(String appId) {
            this.appId = appId;
        }

        public String getAppid() {
            return appId;
        }
    }
}
