package pribenix.common.util_lib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's IMEI, read once; empty when the permission is missing or the system withholds it.
 */
public class TelephonyInfo {

    private static TelephonyInfo instance;
    private final String imei;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private TelephonyInfo(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) id = tm.getDeviceId();
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE, or on Android 10 and later
        }
        imei = id == null ? "" : id;
    }

    public static synchronized TelephonyInfo getInstance(Context context) {
        if (instance == null) instance = new TelephonyInfo(context.getApplicationContext());
        return instance;
    }

    public String getImei() {
        return imei;
    }
}
