package pribenix.reader.common.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Web view clean-up when its page goes away.
 */
public class WebSettingUtils {

    /**
     * Stops the page, drops its JS and history, takes the view out of its parent and destroys it,
     * so the page's scripts and timers stop with the screen. The activity may be null.
     */
    public static void cleanWebSetting(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setDownloadListener(null);
        webView.clearHistory();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
