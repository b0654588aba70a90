/*
 * Recommendation entry with a label, url and value; isMatch reports whether a target equals the
 * url or, read as a regex, is found in it.
 */
package com.talritor.reader.module.home.person.bean;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pribenix.common.util_lib.java.TextUtil;

public class PersonRecommendBean implements Serializable {

    public String label;
    public String url;
    public int value;

    public boolean isMatch(String target){
        if(TextUtil.isEmpty(target)) return false;
        // Rewrites url in place on every call, so the change persists in the object.
        url = url.replace("JKZJAPP","YJAPP");
        if(target.equals(url)){
            return true;
        }else {
            // The target is compiled as a regex, so '.' matches any character and an invalid
            // pattern throws PatternSyntaxException.
            Pattern pattern = Pattern.compile(target);
            Matcher matcher = pattern.matcher(url);
            if(matcher.find()) return true;
        }
        return false;
    }
}
