/*
 * The single callback through which SearchResultPresenter delivers search hits; the list passed in
 * may be null.
 */
package com.talritor.reader.module.search.presenter;

import com.talritor.reader.module.search.bean.SearchResultBean;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface SearchResultViewer extends Viewer {
    void setSearchResult(List<SearchResultBean> searchResultBeanList);
}
