/*
 * Runs a keyword search and passes the parsed result list to a SearchResultViewer, unless no
 * viewer is attached by the time the response arrives.
 */
package com.talritor.reader.module.search.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.search.bean.SearchResultBean;

import java.util.List;

import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.reader.common.base.BaseViewPresenter;

public class SearchResultPresenter extends BaseViewPresenter<SearchResultViewer> {

    public SearchResultPresenter(SearchResultViewer iViewer) {
        super(iViewer);
    }

    @Override
    public void willDestroy() {

    }

    public void getSearchResult(String key) {
        // PojoContextResponse is given "searchResultList", which names the part of the response
        // that is parsed into the bean list. The boolean here is false, unlike the true passed in
        // SearchBookPresenter.
        HttpBookApi.getSearchResult(key).execute(new PojoContextResponse<List<SearchResultBean>>(getActivity(),false,"searchResultList") {
            @Override
            public void onResponsePojo(int i, @Nullable List<SearchResultBean> list) {
                // The list is @Nullable and is forwarded unchanged, so the viewer has to accept
                // null.
                if (getViewer() != null) {
                    getViewer().setSearchResult(list);
                }
            }
        });
    }

}
