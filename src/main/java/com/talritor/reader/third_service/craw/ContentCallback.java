package com.talritor.reader.third_service.craw;

/**
 * Result of Crawler.content: exactly one of the two is called.
 */
public interface ContentCallback {

    /**
     * The chapter text, one paragraph a line; empty when the rule matched nothing.
     */
    void onResponse(String content);

    void onError(String msg);
}
