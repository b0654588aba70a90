/*
 * Builds the version update dialog from an AppCodeBean and runs the APK download, showing its
 * progress on the dialog's button. Tapping the upgrade button starts DownloadUtil. Every listener
 * callback posts its work through runOnUiThread, because most callbacks arrive on a background
 * thread. The button moves through these states: clicks disabled while the download is waiting or
 * running, then an install action on success or a retry action on failure.
 */
package com.talritor.reader.module.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talritor.reader.module.update.bean.AppCodeBean;
import com.talritor.reader.utils.FileHelper;

import java.io.File;

import pribenix.common.api_client_lib.utils.MD5EncodeUtil;
import pribenix.common.util_lib.ToastUtil;

public class VersionUpdater {
    /**
     * 版本更新弹框
     */
    public static Dialog getDialog(Activity activity, AppCodeBean bean) {
        // The dialog can be dismissed only when the status is not NEED_FORCIBLE_UPDATE_VERSION.
        VersionUpdateDialog dialog = new VersionUpdateDialog(activity, bean.getStatus() != AppCodeBean.NEED_FORCIBLE_UPDATE_VERSION)
                .setMessage(bean.getUpdateDesc())
                .setTitle("新版本来袭");

        // A forced update gets no close icon, so the only action is to upgrade.
        if (bean.getStatus() == AppCodeBean.NEED_FORCIBLE_UPDATE_VERSION) {
            dialog.setPositiveButton("立即升级", v -> startDownload(activity, dialog.getDownloadBtn(), bean));
        } else {
            // An optional update also shows a close icon that just dismisses the dialog.
            dialog.setNegativeButton("暂不升级", v -> dialog.dismiss()).setPositiveButton("立即升级", v -> startDownload(activity, dialog.getDownloadBtn(), bean));
        }

        return dialog;
    }

    /**
     * 开始下载
     */

    private static void startDownload(final Activity activity, final AnimDownloadProgressButton downLoad, final AppCodeBean appCodeBean) {
        // The file name is "reader", then the MD5 of the URL, then ".apk", so the same URL always
        // maps to the same file, which is replaced on each download.
        DownloadUtil.get().download(appCodeBean.getUpdateUrl(), FileHelper.getInstance().getTempDir(), "reader" + MD5EncodeUtil.getMD5Encode(appCodeBean.getUpdateUrl()) + ".apk",
                new DownloadUtil.OnDownloadListener() {

                    @Override
                    public void onStart() {
                        activity.runOnUiThread(() -> {
                            downLoad.setState(AnimDownloadProgressButton.STATE_DOWNLOADING);
                            downLoad.setMaxProgress(100);
                            downLoad.setCurrentText("等待中...");
                            // Clearing the click listener keeps repeated taps from starting a
                            // second download.
                            downLoad.setOnClickListener(null);
                        });
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        activity.runOnUiThread(() -> {
                            downLoad.setState(AnimDownloadProgressButton.STATE_NORMAL);
                            downLoad.setCurrentText("安装");
                            // The installer opens at once, and the button stays an install trigger
                            // in case the user leaves the installer.
                            ApkInstallUtils.installAPk(activity, file);
                            downLoad.setOnClickListener(v -> ApkInstallUtils.installAPk(activity, file));
                        });
                    }

                    @Override
                    public void onDownloading(float percent, long total) {
                        activity.runOnUiThread(() -> {
                            downLoad.setState(AnimDownloadProgressButton.STATE_DOWNLOADING);
                            downLoad.setMaxProgress(100);
                            // This scales the 0..1 fraction to a percent; for example, 0.256
                            // becomes 25.6, which rounds to 26 and is shown as "下载中26%".
                            float progress = 100 * percent;
                            downLoad.setProgress(Math.round(progress));
                            downLoad.setCurrentText("下载中" + Math.round(progress) + "%");
                            downLoad.setOnClickListener(null);
                        });
                    }

                    @Override
                    public void onDownloadFailed(String message) {
                        activity.runOnUiThread(() -> {
                            ToastUtil.showToast(message);
                            downLoad.setState(AnimDownloadProgressButton.STATE_NORMAL);
                            downLoad.setCurrentText("重新下载");
                            // A retry runs the whole download again with the same button and bean.
                            downLoad.setOnClickListener(v -> startDownload(activity, downLoad, appCodeBean));
                        });
                    }
                });

    }
}
