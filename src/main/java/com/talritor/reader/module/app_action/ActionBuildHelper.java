package com.talritor.reader.module.app_action;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an action url in the form ActionParams.parse reads: head?key=value&key=value. Values are
 * written as given (parse does not decode them); empty keys or values are left out, as parse
 * would drop them.
 */
public class ActionBuildHelper {
    private final String head;
    private final Map<String, String> params = new LinkedHashMap<>();

    private ActionBuildHelper(String head) {
        this.head = head == null ? "" : head;
    }

    public static ActionBuildHelper with(String head) {
        return new ActionBuildHelper(head);
    }

    public ActionBuildHelper put(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    public String getAction() {
        StringBuilder action = new StringBuilder(head);
        char separator = head.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            action.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return action.toString();
    }
}
