package com.talritor.reader.third_service.craw;

import com.talritor.reader.module.book_chapters.bean.ChapterBean;

import java.util.List;

/**
 * Result of Crawler.catalog: exactly one of the two is called.
 */
public interface ChapterCallback {

    /**
     * Chapters in page order, ids from 1, absolute links; empty when the rule matched nothing.
     */
    void onResponse(List<ChapterBean> list);

    void onError(String msg);
}
