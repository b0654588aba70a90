// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): a log group kept on the device.
package com.aliyun.sls.android.sdk;

public class LogEntity {
    String jsonString;
    Long timestamp;

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /** Seconds since the epoch. */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
