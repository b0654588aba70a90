package pribenix.reader.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.CopyUtils;

/**
 * Facts about the app itself, and the jump to WeChat.
 */
public class AppUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The application label. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /** {versionName, versionCode}; empty strings when the package cannot be read. */
    public static String[] getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new String[]{info.versionName == null ? "" : info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return new String[]{"", ""};
        }
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid() || context.getPackageName().equals(process.processName)) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Copies the WeChat account so the user can paste it into WeChat's search, then opens WeChat.
     */
    public static void goWeChat(Context context, String account) {
        if (account != null) {
            CopyUtils.copy(context, account);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtil.showToast("公众号已复制，请先安装微信");
            return;
        }
        ToastUtil.showToast("公众号已复制，请在微信中搜索关注");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
