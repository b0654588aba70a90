package pribenix.reader.common.utils;

import android.os.Build;

/**
 * Tells which vendor ROM the app runs on.
 */
public class Rom {

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String vendor) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(vendor)
                || Build.BRAND != null && Build.BRAND.toLowerCase().contains(vendor);
    }
}
