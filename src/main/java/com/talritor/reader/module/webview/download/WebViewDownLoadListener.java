/*
 * Each download a page starts is sent first to any app that opens browsable links, and only if
 * none exists is it queued with the system DownloadManager, with a completion notification.
 */
package com.talritor.reader.module.webview.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import pribenix.common.util_lib.ToastUtil;

/**
 * Downloads started in a web page: handed to the browser, or, with no browser, to the system
 * DownloadManager into the public Downloads folder.
 */
public class WebViewDownLoadListener implements DownloadListener {
    private final Activity activity;

    public WebViewDownLoadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Nothing is done once the activity is finishing or when the url is null.
        if (activity == null || activity.isFinishing() || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no activity handles this browsable view intent, and
        // only then is DownloadManager used.
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        if (browser.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(browser);
            return;
        }
        // A request for a non-http(s) uri, or any failure while queuing, falls to the catch and
        // shows a toast instead of crashing.
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setMimeType(mimetype);
            request.addRequestHeader("User-Agent", userAgent);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is guessed from the url, Content-Disposition and mime type.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, contentDisposition, mimetype));
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            ToastUtil.showToast("开始下载");
        } catch (Exception e) {
            ToastUtil.showToast("无法下载该文件");
        }
    }
}
