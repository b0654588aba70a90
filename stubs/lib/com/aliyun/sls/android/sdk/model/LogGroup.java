// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the logs of one topic and source, as posted.
package com.aliyun.sls.android.sdk.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LogGroup {
    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    /** {"__topic__": topic, "__source__": source, "__logs__": [each log's pairs]}. */
    public String LogGroupToJsonString() {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.add(new JSONObject(new LinkedHashMap<>(log.GetContent())));
        }
        JSONObject group = new JSONObject(true);
        group.put("__topic__", topic);
        group.put("__source__", source);
        group.put("__logs__", array);
        return group.toJSONString();
    }
}
