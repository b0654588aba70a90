/*
 * Hex-encodes MD5 digests, either the full 32 characters or a 16-character slice of them.
 */
package com.talritor.reader.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * 32位MD5加密
     * @param content   -- 待加密内容
     */
    public static String strToMd5By32(String content) {
        String retStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on it.
            byte[] messageBytebase = messageDigest.digest(content.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : messageBytebase) {
                int value = b & 0XFF;
                // Bytes below 16 get a leading zero so each takes two lowercase hex digits; e.g.
                // 0x0A gives "0a".
                if (value < 16) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(Integer.toHexString(value));
            }
            retStr = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return retStr;
    }


    /**
     * 16位MD5加密
     * @param content  待加密内容
     */
    public static String strToMd5By16(String content) {
        String retStr = strToMd5By32(content);

        if(retStr != null)
            retStr = retStr.substring(8, 24);
        return retStr;
    }

}
