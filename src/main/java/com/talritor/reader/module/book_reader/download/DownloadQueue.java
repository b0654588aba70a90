/*
 * Holds one book's chapter download request: the book id, its catalog bean, the chapter list and a
 * start and end chapter, plus three flags for whether the download has started, been cancelled or
 * finished. All fields are public and mutable, and the class is Serializable so a whole request
 * can be serialized as one object.
 */
package com.talritor.reader.module.book_reader.download;

import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * 下载队列
 */
public class DownloadQueue implements Serializable{


    /**
     * 书本bookId
     */
    public String bookId;

    /**
     * 书籍目录对象
     */
    public BookContentBean bookContentBean;

    /**
     * 下载的列表
     */
    public List<ChapterBean> list;

    /**
     * 起始的章节
     */
    public int start;

    /**
     * 结束的章节
     */
    public int end;

    /**
     * 是否开始下载
     */
    public boolean isStartDownload = false;

    /**
     * 是否取消下载
     */
    public boolean isCancel = false;

    /**
     * 是否完成
     */
    public boolean isFinish = false;

    public DownloadQueue() {}

    /**
     * Sets everything except the three flags, which keep their false defaults until the download
     * code changes them.
     */
    public DownloadQueue(String bookId, BookContentBean bookContentBean, List<ChapterBean> list, int start, int end) {
        this.bookId = bookId;
        this.bookContentBean = bookContentBean;
        this.list = list;
        this.start = start;
        this.end = end;
    }

}
