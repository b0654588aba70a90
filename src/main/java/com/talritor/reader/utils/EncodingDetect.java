package com.talritor.reader.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EncodingDetect {

    public static String getEncodeInHtml(@NonNull byte[] bytes) {
        try {
            // Decoding as UTF-8 is only for reading declarations. ASCII tags and attribute names
            // survive even if other text is garbled.
            Document doc = Jsoup.parse(new String(bytes, "UTF-8"));

            // 先从首个节点（如XML声明）中读取encoding
            int pos = doc.childNode(0) instanceof Element ? -1 : doc.childNode(0).toString().indexOf("encoding");
            // The value between the first pair of double quotes after "encoding" is returned, e.g.
            // encoding="GBK" gives GBK. A match at position 0 is not used, nor is a first node that
            // is an element (a page without declaration, whose <html> holds all its text). An
            // empty document throws here and falls back to byte detection.
            if (pos > 0) {
                String en = doc.childNode(0).toString().substring(pos);
                int charStart = en.indexOf('"') + 1;
                int charEnd = en.indexOf('"', charStart);
                return en.substring(charStart, charEnd);
            }


            Elements metaEs = doc.getElementsByTag("meta");
            for (Element en : metaEs) {
                String content = en.attr("content");
                String httpEquiv = en.attr("http-equiv");
                String metaCharset = en.attr("charset");


                // A meta charset attribute wins. Otherwise http-equiv content-type is read from
                // its content after "charset=", e.g. "text/html; charset=gb2312" gives gb2312.
                // Without "charset", the text after the first semicolon is taken, or nothing
                // when there is none (the content is then a bare media type such as "text/html").
                if (!metaCharset.isEmpty() && !TextUtils.isEmpty(metaCharset)) {
                    return metaCharset;
                }

                if (httpEquiv.toLowerCase().equals("content-type")) {
                    String charset;
                    if (content.toLowerCase().contains("charset")) {
                        int charStart = content.toLowerCase().indexOf("charset") + "charset=".length();
                        charset = content.substring(charStart);
                    } else {
                        int charStart = content.toLowerCase().indexOf(";") + 1;
                        charset = charStart > 0 ? content.substring(charStart) : "";
                    }

                    if (!TextUtils.isEmpty(charset)) {
                        return charset;
                    }
                }
            }

        } catch (Exception e) {
            // 解析失败时按字节内容检测
        }

        // Reached on any parse exception, or when no declaration is found.
        return getJavaEncode(bytes);
    }


    public static String getJavaEncode(@NonNull byte[] bytes) {
        // Only the first 2000 bytes are examined.
        byte[] buf = new byte[bytes.length > 2000 ? 2000 : bytes.length];
        System.arraycopy(bytes, 0, buf, 0, buf.length);

        BytesEncodingDetect s = new BytesEncodingDetect();
        String charset = BytesEncodingDetect.javaname[s.detectEncoding(buf)];
        // "Unicode" with a leading 0xFF byte is a little-endian byte order mark, so it is reported
        // as UTF-16LE.
        if ("Unicode".equals(charset) && buf[0] == (byte) 0xFF)
            charset = "UTF-16LE";
        return charset;
    }


    public static String getJavaEncode(@NonNull String filePath) {

        BytesEncodingDetect s = new BytesEncodingDetect();
        String charset = BytesEncodingDetect.javaname[s.detectEncoding(new File(filePath))];
        // Reads the file again just to check the first byte.
        if ("Unicode".equals(charset) && BytesEncodingDetect.getFileBytes(new File(filePath))[0] == (byte) 0xFF)
            charset = "UTF-16LE";
        return charset;
    }


    public static String getJavaEncode(@NonNull File file) {

        BytesEncodingDetect s = new BytesEncodingDetect();
        String charset = BytesEncodingDetect.javaname[s.detectEncoding(file)];
        if ("Unicode".equals(charset) && BytesEncodingDetect.getFileBytes(file)[0] == (byte) 0xFF)
            charset = "UTF-16LE";
        return charset;
    }


}
