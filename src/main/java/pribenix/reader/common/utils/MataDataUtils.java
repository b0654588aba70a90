/*
 * Reads string meta-data entries from the app's manifest through the package manager. Each result
 * is cached by key in a static map shared by all callers, so repeat lookups skip the package
 * manager.
 */
package pribenix.reader.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;

public class MataDataUtils {

    private static HashMap<String, String> metaDataMap = new HashMap<>();

    /**
     * 获取应用的 meta-data 值
     *
     * @param context 上下文
     * @param key     meta-data 的key
     * @return meta-data 的值
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // Only non-empty cached values are served, so a key cached as null or empty is looked up
        // again on every call.
        if (!TextUtils.isEmpty(metaDataMap.get(key))) {
            return metaDataMap.get(key);
        }

        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);

                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 默认渠道
        if ("UMENG_CHANNEL".equals(key) && TextUtils.isEmpty(resultData)) {
            resultData = getDefaultUmengChannel();
        }

        metaDataMap.put(key, resultData);
        return resultData;
    }

    public static String getDefaultUmengChannel() {
        return "x0";
    }
}
