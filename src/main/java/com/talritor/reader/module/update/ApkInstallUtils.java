package com.talritor.reader.module.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import pribenix.common.util_lib.ToastUtil;

/**
 * Hands a downloaded apk to the system installer.
 */
public class ApkInstallUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * ACTION_VIEW on the apk: from N on through UpdateApkFileProvider with read permission granted,
     * before N as a file uri.
     */
    public static void installAPk(Activity activity, File file) {
        if (activity == null || file == null || !file.isFile()) {
            ToastUtil.showToast("安装包不存在，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, UpdateApkFileProvider.getAuth(activity), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("无法打开安装程序");
        }
    }
}
