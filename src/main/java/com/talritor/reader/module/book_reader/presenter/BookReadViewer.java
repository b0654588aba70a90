/*
 * Callbacks through which BookReadPresenter hands crawl and API results to the reading screen.
 * Chapter callbacks carry the chapter number the request was made with, so the screen can match
 * each text or missing-content notice to its chapter.
 */
package com.talritor.reader.module.book_reader.presenter;

import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.book_reader.bean.FeedBackBean;
import com.talritor.reader.ui.readview.bean.ChapterRead;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

/**
 * 阅读界面Viewer
 */
public interface BookReadViewer extends Viewer{

    void showBookToc(List<ChapterBean> tocList);

    void showChapterRead(ChapterRead.Chapter chapterRead, int chapter);

    void showNoContent(int chapter);

    void setBookInfo(BookContentBean bean);

    void netError(String error);

    void setErrorView();

    void setFeedBack(FeedBackBean bean);

    void setAddBookShelf(boolean isExit);

    void setEndBookId(String id);

    void setBookShareInfo(BookShareBean bshareBean);
}
