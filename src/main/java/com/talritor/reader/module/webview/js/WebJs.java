/*
 * Exposes native actions to page JavaScript. Each @JavascriptInterface method is called on a
 * bridge thread, not the main thread, so it hands its work to runOnUiThread before touching views
 * or starting screens. Scheme actions go to BaseActionHelper, and share data is parsed from JSON
 * into SharesBean objects for the share sheet. handleBack lets the page replace a back press with
 * a call to one of its own functions, and the showInterceptPageBackListener field carries that
 * hook between calls so a later call can remove it.
 */
package com.talritor.reader.module.webview.js;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.third_service.share.ShareInit;

import java.util.List;

import org.mym.plog.PLog;

import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.ui.web.BaseBridgeWebJs;
import pribenix.reader.common.ui.web.QLWebView;
import pribenix.reader.common.utils.JsMap;
import pribenix.youjie.share_lib.ShareUtils;
import pribenix.youjie.share_lib.SharesBean;

public class WebJs extends BaseBridgeWebJs {
    private ActionBarFunction mActionBarFunction;
    private boolean reloadPause = false;
    private WebView webView;
    private QLWebView.InterceptPageBackListener showInterceptPageBackListener;

    public WebJs(Fragment fragment, WebView webView) {
        super(fragment, webView);
        this.webView = webView;
    }

    public WebJs(Activity activity, WebView webView) {
        super(activity, webView);
        this.webView = webView;
    }

    @JavascriptInterface
    public void handleAction(final String data) {
        PLog.d("WebJs", "handleAction:" + data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payload may be JSON with an action and a login flag; when no action key is
                // found, the whole raw string is used as the action, and login defaults to false.
                JsMap jsMap = JsMap.get(data);
                BaseActionHelper.with(getActivity())
                        .handleAction(
                                jsMap.optString("action", data),
                                jsMap.optBoolean("login", false)
                        );
            }
        });
    }

    @JavascriptInterface
    public void jumpToScheme(String data) {
        // Gives pages a second name for the same handleAction path.
        handleAction(data);
    }

    /**
     * 显示分享面板
     */
    @JavascriptInterface
    public void invitationShareAction(final String share) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The TypeToken keeps the generic List<SharesBean> type for Gson; a parse or
                    // panel failure is caught and shown as a toast instead of escaping the UI
                    // thread.
                    List<SharesBean> sharesBeen = GsonUtils.fromJson(share, new TypeToken<List<SharesBean>>() {
                    });
                    ShareUtils.showPanel(getActivity(), sharesBeen, ShareInit.getDefaultCallBackOptions());
                } catch (Exception e) {
                    ToastUtil.showToast("分享数据错误");
                }
            }
        });
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void loginAction() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LauncherHelper.from(getActivity()).startActivity(LoginActivity.class);
            }
        });
    }


    @JavascriptInterface
    public void handleBack(final String jsData) {
        runOnUiThread(() ->
        {
            PLog.e("handleBack", jsData);
            JsMap json = JsMap.get(jsData);
            // needHandleBack defaults to false, so a payload without it, or one with an empty
            // callback, turns interception off.
            boolean needListen = json.optBoolean("needHandleBack", false);
            String callback = json.optString("callback");

            // A listener from an earlier call is removed, so it cannot keep intercepting back.
            if (webView instanceof QLWebView) {
                ((QLWebView) webView).removeInterceptPageBackListener(showInterceptPageBackListener);
            }
            if (needListen && !TextUtil.isEmpty(callback)) {
                // The hook runs the page function named by callback and then unregisters itself,
                // so it fires for one back press only; e.g. callback "onBack" loads
                // javascript:onBack(). Returning true marks the back press as consumed.
                showInterceptPageBackListener = next ->
                {
                    PLog.e("handleBack", "执行");
                    webView.loadUrl("javascript:" + callback + "()");
                    ((QLWebView) webView).removeInterceptPageBackListener(showInterceptPageBackListener);
                    showInterceptPageBackListener = null;
                    return true;
                };
            }

            if (webView instanceof QLWebView) {
                // With a valid callback the hook is placed at index 0 of the intercept listener
                // list; otherwise any previous hook is removed and the field cleared.
                if (needListen && !TextUtil.isEmpty(callback)) {
                    ((QLWebView) webView).addInterceptPageBackListener(0, showInterceptPageBackListener);
                } else {
                    ((QLWebView) webView).removeInterceptPageBackListener(showInterceptPageBackListener);
                    showInterceptPageBackListener = null;
                }
            }
        });
    }

    @Override
    public void tryReloadWebView() {
        // A set reloadPause flag swallows exactly one reload request and resets itself; otherwise
        // the base reload runs.
        if (reloadPause) {
            this.reloadPause = false;
        } else {
            super.tryReloadWebView();
        }
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareAction(final String info) {
        runOnUiThread(() ->
        {
            try {
                PLog.e("shareInfo", info);
                SharesBean shareItemInfo = GsonUtils.fromJson(info, new TypeToken<SharesBean>() {
                });
                ShareUtils.shareType(getActivity(), shareItemInfo, null);
            } catch (Exception e) {
                ToastUtil.showToast("分享数据错误");
            }
        });
    }
    @Override
    public void destroy() {
        super.destroy();
        // The action-bar callback set by the hosting screen captures that screen, and it is
        // released here after the base teardown.
        mActionBarFunction = null;
    }
    /**
     * Host callback for show and hide requests: WebViewActivity's lambda passes kefu on when
     * isShow is true and hides the entry when it is false.
     */
    public interface ActionBarFunction {
        void showService(boolean isShow, String kefu);
    }

    public void setActionBarFunction(ActionBarFunction mActionBarFunction) {
        this.mActionBarFunction = mActionBarFunction;
    }
}
