// Stand-in for the Aliyun SLS Android log SDK (not served by any registry): the error of a post.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }
}
