/*
 * View contract through which BookShelfPresenter hands the fetched or cached bookshelf list to the
 * screen.
 */
package com.talritor.reader.module.home.bookshelf.presenter;

import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface BookShelfViewer extends Viewer {
    void setBookShelf(List<BookShelfBean> list);
}
