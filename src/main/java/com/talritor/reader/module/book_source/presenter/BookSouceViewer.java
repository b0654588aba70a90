/*
 * Receives the fetched source list from the presenter; the list may be null.
 */
package com.talritor.reader.module.book_source.presenter;

import com.talritor.reader.module.book_source.bean.SourceInfoBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface BookSouceViewer extends Viewer {
    void setSourceList(List<SourceInfoBean> sourceInfoBeans);
}
