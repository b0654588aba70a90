/*
 * Helpers that build dash-joined cache keys and indent paragraph text with full-width spaces for
 * display.
 */
package com.talritor.reader.ui.readview.utils;

public class StringUtils {

    public static String creatAcacheKey(Object... objects){
        String key="";
        for (Object o : objects) {
            key+="-"+o;
        }
        // Drops only the leading dash, so ("a", 3) gives "a-3"; no arguments give an empty string.
        return key.replaceFirst("-","");
    }

    public static String formatContent(String content){
        content=content.replaceAll("[\u00a0]*","")  //不间断空格
                .replaceAll("[ ]*","")      //半角空格
                .replace("\n\n","\n")
                .replace("\n","\n"+getTwoSpaces());
        return getTwoSpaces()+content;           //全角空格
    }

    public static String getTwoSpaces(){
        return "　　";
    }
}
