/*
 * Downloads a URL with OkHttp into a file named appName under saveDir and reports progress to an
 * optional listener. If saveDir can neither be found nor created, the file goes to the public
 * Downloads directory instead. The listener gets onStart on the calling thread before the request
 * is queued. After that, zero or more onDownloading calls and then onDownloadSuccess or
 * onDownloadFailed arrive on an OkHttp background thread, so callers must switch threads
 * themselves before touching views.
 */
package com.talritor.reader.module.update;

import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private final OkHttpClient okHttpClient;

    /**
     * Each call builds a new instance, and with it a new OkHttpClient.
     */
    public static DownloadUtil get() {
        return new DownloadUtil();
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public void download(String url, final String saveDir, final String appName, @Nullable final OnDownloadListener listener) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            if (listener != null) {
                listener.onDownloadFailed("下载地址出错");
            }
            return;
        }
        Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        if (listener != null) {
            listener.onStart();
        }
        // enqueue returns immediately, and both callbacks below run on OkHttp's dispatcher thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed(e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException, so the catch below reports it as a
                    // failure, for example "java.io.IOException: HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // This is -1 when the server sends no length, which turns off percentage
                    // reporting below.
                    long total = response.body().contentLength();//文件总大小

                    File dir = new File(saveDir);
                    File file;
                    // mkdirs runs only when the directory is missing.
                    if (dir.exists() || dir.mkdirs()) {
                        file = new File(saveDir, appName);
                    } else {
                        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName);
                    }

                    // Any earlier file with the same name is removed before the new copy is
                    // written.
                    if (file.exists()) {
                        file.delete();
                    }

                    fos = new FileOutputStream(file);
                    long written = 0;//已下载了多少
                    // The body is copied in chunks of up to 2048 bytes until read returns -1 at
                    // the end of the stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        written += len;
                        // An unknown length (-1) gives no percentage.
                        if (listener != null && total > 0) {
                            // The percent is a fraction from 0 to 1 rather than 0 to 100; for
                            // example, 1024 of 4096 bytes gives 0.25. The 1.0f factor makes this
                            // float division.
                            listener.onDownloading(1.0f * written / total, total);
                        }
                    }
                    fos.flush();
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDownloadFailed(e.toString());
                    }
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Receives the download lifecycle callbacks described above; only onStart runs on the caller's
     * thread.
     */
    public interface OnDownloadListener {
        void onStart();

        void onDownloadSuccess(File file);

        void onDownloading(float percent, long total);

        void onDownloadFailed(String message);
    }
}
