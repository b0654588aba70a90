/*
 * Splits an action URL into the part before the first "?" and a map of its query pairs, then hands
 * them out with fallbacks for absent values. Instances are built only through parse and are
 * Serializable.
 */
package com.talritor.reader.module.app_action;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

import pribenix.common.api_client_lib.utils.GsonUtils;
import pribenix.common.util_lib.java.TextUtil;

public class ActionParams  implements Serializable {
    private String action;
    private HashMap<String, String> params;

    private ActionParams(String action, HashMap<String, String> params) {
        this.action = action;
        this.params = params;
    }

    /**
     * 解析地址中的动作和参数
     */
    public static ActionParams parse(String actionUrl) {
        // Empty input yields an empty action and no map, so every get returns its default.
        if (TextUtil.isEmpty(actionUrl)) return new ActionParams("", null);

        actionUrl = actionUrl.trim();

        int index = actionUrl.indexOf("?");
        if (index >= 0) {
            HashMap<String, String> map = new HashMap<>();
            String action = actionUrl.substring(0, index);
            actionUrl = actionUrl.substring(index + 1);
            String[] allParams = actionUrl.split("&");
            for (String param : allParams) {
                // Only pairs that split into exactly two non-empty parts are kept:
                // "novelId=12&x&a=b=c&k=" keeps just novelId=12. Keys and values are trimmed, and
                // a repeated key keeps its last value.
                String[] paramSplitArr = param.split("=");
                if (paramSplitArr.length == 2) {
                    if (!TextUtil.isEmpty(paramSplitArr[0]) && !TextUtil.isEmpty(paramSplitArr[1]))
                        map.put(paramSplitArr[0].trim(), paramSplitArr[1].trim());
                }
            }
            return new ActionParams(action, map);
        } else {
            return new ActionParams(actionUrl, null);
        }
    }

    public String getAction() {
        return action == null ? "" : action;
    }

    public String get(String key, String defValue) {
        if (params != null) {
            return params.get(key) == null ? defValue : params.get(key);
        } else {
            return defValue;
        }
    }

    @NonNull
    public HashMap<String, String> getParamsMap(){
        // With no query this is a new empty map, so entries put into it are not kept; otherwise it
        // is the instance's own map.
        return params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String toString() {
        return "ActionParams{" +
                "action='" + action + '\'' +
                ", params=" + GsonUtils.toJson(params) +
                '}';
    }
}
