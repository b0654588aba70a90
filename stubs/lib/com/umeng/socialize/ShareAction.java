// Stand-in for the UMeng share SDK (not served by any registry): a share to one target, which reports to its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * Collects the text and medium for one target. share() writes them to the local log (no platform
 * app is reached) and reports onStart then onResult on the main thread; with no target set it
 * reports onError.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform == null) {
                if (listener != null) {
                    listener.onError(null, new IllegalStateException("no share target set"));
                }
                return;
            }
            if (listener != null) {
                listener.onStart(platform);
            }
            Log.i("ShareAction", activity.getClass().getSimpleName() + " shares to " + platform
                    + ": text=" + text + ", media=" + media);
            if (listener != null) {
                listener.onResult(platform);
            }
        });
    }
}
