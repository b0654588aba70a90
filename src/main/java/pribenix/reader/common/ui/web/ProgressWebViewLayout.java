/*
 * Stacks a full-size web view and a 2dp horizontal progress bar in a FrameLayout; the bar is added
 * second, so it draws over the top edge of the page. The constructor wires up the page client and
 * a progress chrome client that is given the bar. getWebView applies the page settings, so it
 * comes before loading. Navigation callbacks reach the page-change listener, and clear() detaches
 * that listener, clears the progress client and stops loading.
 */
package pribenix.reader.common.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A QLWebView with a thin progress bar over its top edge. Its own WebViewClient tells the
 * WebPageChangeListener whenever the page or its history changes.
 */
public class ProgressWebViewLayout extends FrameLayout {
    private QLWebView webView;
    private ProgressBar progressBar;
    /**
     * Kept so that a ProgressWebChromeClient can be told to clear its progress work when it is
     * replaced or when the layout is cleared.
     */
    private WebChromeClient chromeClient;
    private WebPageChangeListener webPageChangeListener;

    public ProgressWebViewLayout(Context context) {
        this(context, null);
    }

    public ProgressWebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new QLWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 2dp converted to pixels, e.g. 4px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.setWebViewClient(new PageClient());
        // Going through setWebChromeClient records the client in chromeClient, so clear() can
        // reach it later.
        setWebChromeClient(new ProgressWebChromeClient(context, progressBar));
    }

    /**
     * The web view, set up for H5 pages; the tag is added to the user agent once so pages can tell
     * they run in the app.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public QLWebView getWebView(String tag) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        String ua = settings.getUserAgentString();
        // The contains check stops repeated calls from appending the tag again; a null or empty
        // tag leaves the agent unchanged.
        if (tag != null && !tag.isEmpty() && (ua == null || !ua.contains(tag))) {
            // A null agent gives just the tag; otherwise a space separates them, e.g. agent
            // "Mozilla/5.0" with tag "app" becomes "Mozilla/5.0 app".
            settings.setUserAgentString((ua == null ? "" : ua + " ") + tag);
        }
        return webView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Only the outgoing progress client is cleared, and not when the same client is set again,
        // which would clear the one still in use.
        if (chromeClient instanceof ProgressWebChromeClient && chromeClient != client) {
            ((ProgressWebChromeClient) chromeClient).clear();
        }
        chromeClient = client;
        webView.setWebChromeClient(client);
    }

    public void setWebPageChangeListener(WebPageChangeListener listener) {
        this.webPageChangeListener = listener;
    }

    /** Stops loading and the progress animation; the web view itself is cleaned by its WebJs. */
    public void clear() {
        // The listener is dropped first, so callbacks fired while loading stops reach no one.
        webPageChangeListener = null;
        if (chromeClient instanceof ProgressWebChromeClient) {
            ((ProgressWebChromeClient) chromeClient).clear();
        }
        webView.stopLoading();
    }

    private void notifyPageChange() {
        if (webPageChangeListener != null) {
            webPageChangeListener.onPageChange();
        }
    }

    public interface WebPageChangeListener {
        void onPageChange();
    }

    private class PageClient extends WebViewClient {
        /** http(s) stays in the page; other schemes (yjapp://, tel:, ...) go to the app that handles them. */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false leaves a null URL and http, https and about: pages to the web view.
            if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about:")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is added because the view's context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception ignored) {
                // nothing handles this scheme
            }
            // True is returned even when no app takes the URL, so the web view never tries to load
            // that scheme itself.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Page start, page finish and history updates each notify, so a listener can hear
            // several calls for one navigation.
            notifyPageChange();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            notifyPageChange();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            notifyPageChange();
        }
    }
}
