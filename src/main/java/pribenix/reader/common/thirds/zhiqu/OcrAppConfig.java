/*
 * Process-wide OCR credentials with built-in defaults that updateIds can replace at runtime.
 */
package pribenix.reader.common.thirds.zhiqu;

import android.text.TextUtils;

public class OcrAppConfig {
    public static String appKey = "YOUR_OCR_APP_KEY";
    public static String appSecret = "YOUR_OCR_APP_SECRET";

    public static void updateIds(String appKey,String appSecret){
        // Both values must be non-empty or neither changes, so the key and secret are only ever
        // replaced together.
        if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            OcrAppConfig.appKey = appKey;
            OcrAppConfig.appSecret = appSecret;
        }
    }
}
