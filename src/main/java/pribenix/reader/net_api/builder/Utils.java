package pribenix.reader.net_api.builder;

import android.content.Context;

public class Utils {

    /**
     * The app's versionName, or null if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
