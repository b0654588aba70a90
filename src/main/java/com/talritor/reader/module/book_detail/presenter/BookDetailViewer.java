/*
 * Callbacks the book detail presenter uses to hand each loaded result to its screen: detail,
 * banner ads, recommendations, bookshelf add, source info, chapter list and share text. They are
 * called only while the viewer is attached, and the detail, ad, recommendation and share values
 * may be null.
 */
package com.talritor.reader.module.book_detail.presenter;

import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface BookDetailViewer extends Viewer {


    void setBookDetail(BookDetailBean bean);

    void setBookAd(List<BookAdBean> bannerList);

    void setRecommendList(List<BookDetailBean> list);

    void setAddSuccess();

    void setBookInfo(BookContentBean bean);

    void showBookToc(List<ChapterBean> bookChapterBean);

    void setBookShareInfo(BookShareBean bean);

}
