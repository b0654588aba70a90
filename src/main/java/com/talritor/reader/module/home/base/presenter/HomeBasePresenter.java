/*
 * Presenter for a HomeBaseViewer that keeps no state, so willDestroy has nothing to release.
 */
package com.talritor.reader.module.home.base.presenter;

import pribenix.reader.common.base.BaseViewPresenter;

public class HomeBasePresenter extends BaseViewPresenter<HomeBaseViewer> {

    public HomeBasePresenter(HomeBaseViewer viewer) {
        super(viewer);
    }

    @Override
    public void willDestroy() {

    }
}
