/*
 * Loads the bookshelf for a BookShelfViewer: online it fetches the list from the server and caches
 * it, and offline it serves the cached list instead.
 */
package com.talritor.reader.module.home.bookshelf.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;
import com.talritor.reader.ui.readview.manager.CacheManager;

import java.util.List;

import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.reader.common.base.BaseViewPresenter;

public class BookShelfPresenter extends BaseViewPresenter<BookShelfViewer> {

    public BookShelfPresenter(BookShelfViewer viewer) {
        super(viewer);
    }


    public void getBookshelf() {
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            HttpBookApi.getUserBookshelf().execute(new PojoContextResponse<List<BookShelfBean>>(getActivity(), true, "bookShelfList") {
                @Override
                public void onResponsePojo(int code, @Nullable List<BookShelfBean> list) {
                    // The view update and the cache write are both skipped when the viewer is
                    // gone, so a late response leaves the cache as it was.
                    if (getViewer() != null) {
                        getViewer().setBookShelf(list);
                        CacheManager.getInstance().setCollection(list);
                    }
                }
            });
        } else {
            // Offline, the list shown is whatever CacheManager last stored, that is, the last
            // fetched list that arrived while a viewer was attached.
            if (getViewer() != null)
                getViewer().setBookShelf(CacheManager.getInstance().getCollectionList());
        }
    }

    @Override
    public void willDestroy() {

    }
}
