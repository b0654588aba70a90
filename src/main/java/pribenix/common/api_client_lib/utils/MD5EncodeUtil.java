package pribenix.common.api_client_lib.utils;

import com.talritor.reader.utils.MD5Utils;

public class MD5EncodeUtil {

    /**
     * MD5 of the text as 32 lowercase hex characters (the app's MD5Utils does the work).
     */
    public static String getMD5Encode(String text) {
        return MD5Utils.strToMd5By32(text);
    }
}
