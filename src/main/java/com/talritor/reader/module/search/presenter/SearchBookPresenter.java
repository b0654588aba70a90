/*
 * Fetches search info and clears search history through HttpBookApi, then passes each outcome to a
 * SearchBookViewer. Each request runs asynchronously with a ResultContextResponse bound to the
 * current activity. Both callbacks first check that a viewer is still attached, because getViewer
 * can return null by the time the response arrives.
 */
package com.talritor.reader.module.search.presenter;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.search.bean.SearchInfoBean;

import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.reader.common.base.BaseViewPresenter;

public class SearchBookPresenter extends BaseViewPresenter<SearchBookViewer> {
    public SearchBookPresenter(SearchBookViewer iViewer) {
        super(iViewer);
    }

    @Override
    public void willDestroy() {

    }

    public void getInfo() {
        HttpBookApi.getSearchList().execute(new ResultContextResponse(getActivity(),true) {
            @Override
            public void onResponseSuccess(int code, JSONResp jsonResp) {
                if (getViewer() != null) {
                    // The response body is converted to a SearchInfoBean before it is handed to
                    // the viewer.
                    SearchInfoBean searchInfo = jsonResp.toObject(SearchInfoBean.class);
                    getViewer().setSearchInfo(searchInfo);
                }
            }
        });
    }

    public void deleteHistory(){
        HttpBookApi.cleanSearch().execute(new ResultContextResponse(getActivity(),true) {
            @Override
            public void onResponseSuccess(int code, JSONResp jsonResp) {
                if (getViewer() != null) {
                    // The viewer clears its history only from the success callback, so a failed
                    // request leaves the shown history in place.
                    getViewer().cleanHistory();
                }
            }
        });
    }
}
