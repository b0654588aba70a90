/*
 * Fetches a book's source list over the HTTP API and hands the result to its viewer.
 */
package com.talritor.reader.module.book_source.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_source.bean.SourceInfoBean;

import java.util.List;

import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.reader.common.base.BaseViewPresenter;

public class BookSoucePresenter extends BaseViewPresenter<BookSouceViewer> {


    public BookSoucePresenter(BookSouceViewer viewer) {
        super(viewer);
    }

    /**
     * The request runs asynchronously, and the response, possibly null, is passed through
     * unchanged.
     */
    public void getSourceList(String bookId) {
        HttpBookApi.getBookSource(bookId)
                .execute(new PojoContextResponse<List<SourceInfoBean>>(getActivity(), true, "sourceList") {
                    @Override
                    public void onResponsePojo(int code, @Nullable List<SourceInfoBean> data) {
                        // The viewer can be gone by the time the response arrives, so delivery is
                        // skipped in that case.
                        if (getViewer() != null) {
                            getViewer().setSourceList(data);
                        }
                    }
                });
    }

    @Override
    public void willDestroy() {

    }
}
