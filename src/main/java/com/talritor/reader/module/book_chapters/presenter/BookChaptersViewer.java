/*
 * Callbacks through which the chapter presenter shows the chapter list with its source title, the
 * book title, or an error view.
 */
package com.talritor.reader.module.book_chapters.presenter;

import com.talritor.reader.module.book_chapters.bean.ChapterBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface BookChaptersViewer extends Viewer{

    void setChaptersList(List<ChapterBean> list, String sourceTitle);

    void setBookTitle(String title);

    void setErrorView(String errorContent);
}
