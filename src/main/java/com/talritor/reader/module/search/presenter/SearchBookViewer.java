/*
 * Callbacks SearchBookPresenter uses to push loaded search info and a confirmed history clear to
 * the screen.
 */
package com.talritor.reader.module.search.presenter;

import com.talritor.reader.module.search.bean.SearchInfoBean;

import jalnoza.base.framework.mvp.Viewer;

public interface SearchBookViewer extends Viewer {
    void setSearchInfo(SearchInfoBean searchInfo);
    void cleanHistory();
}
