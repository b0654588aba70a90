/*
 * Hosts a web page under a title bar. callIntent packs a title and a URL into the Intent, setView
 * builds the web view, its chrome client and the JavaScript bridge, and loadData then loads the
 * URL. Each page change toggles the close button. A page may set the bar title only when no title
 * was passed in, and back presses go to the bridge first.
 */
package com.talritor.reader.module.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.webview.download.WebViewDownLoadListener;
import com.talritor.reader.module.webview.js.WebJs;

import jalnoza.base.framework.mvp.Viewer;

import pribenix.reader.common.ui.web.ProgressWebChromeClient;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import pribenix.reader.common.ui.web.QLWebView;

public class WebViewActivity extends BaseBarActivity implements Viewer {

    public static final String WEB_URL = "webUrl",
            WEB_TITLE = "webTitle";
    private QLWebView webView;
    private ProgressWebViewLayout webViewLayout;
    private WebJs webJs;

    /**
     * Builds the launching Intent; a null or empty title lets the page's own document title fill
     * the bar later.
     */
    public static Intent callIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        return intent;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_webview);
        setTitle(getIntent().getStringExtra(WEB_TITLE));
        webViewLayout = bindView(R.id.webViewLayout);
        webView = webViewLayout.getWebView("xiaoshuo");
        // After each page change the close button is shown only when the web view has history to
        // go back to.
        webViewLayout.setWebPageChangeListener(() ->
        {
            bindView(R.id.action_close, webView != null && webView.canGoBack());
            hideKefu();
        });
        webView.setDownloadListener(new WebViewDownLoadListener(getActivity()));
        webViewLayout.setWebChromeClient(new ProgressWebChromeClient(getActivity(), webViewLayout.getProgressBar()) {
            /**
             * 收到标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // H5 using document.title to control the title
                if (TextUtils.isEmpty(getIntent().getStringExtra(WebViewActivity.WEB_TITLE))
                        && !TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        initLeftClose();
        initJs();
    }

    @SuppressLint("JavascriptInterface")
    private void initJs() {
        webJs = new WebJs(this, webView);
        webJs.setActionBarFunction((show, kefu) ->
        {
            if (show) {
                showKefu(kefu);
            } else {
                hideKefu();
            }
        });
        // The bridge is registered under the name "android", so page scripts reach its
        // @JavascriptInterface methods through that object; it is added before loadData so the
        // first loaded page can see it.
        webView.addJavascriptInterface(webJs, "android");
    }

    @Override
    protected void loadData() {
        webView.loadUrl(getIntent().getStringExtra(WEB_URL));
    }

    @Override
    protected void onDestroy() {
        // The layout is checked for null because it is only assigned in setView, and then cleared
        // before the base teardown.
        if (webViewLayout != null) {
            webViewLayout.clear();
        }
        super.onDestroy();
    }

    private void initLeftClose() {
        bindView(R.id.action_close).setOnClickListener(v -> WebViewActivity.this.finish());
        // Back steps through the web history via pageBack, while close ends the screen whatever
        // the history.
        bindView(R.id.action_back).setOnClickListener(v -> webView.pageBack(WebViewActivity.this.getActivity()));
    }

    @Override
    public void onBackPressed() {
        // The bridge gets the first chance to consume back; only when it reports false does the
        // activity's default back handling run.
        if (!webJs.h5HandleBack()) {
            super.onBackPressed();
        }
    }
}
