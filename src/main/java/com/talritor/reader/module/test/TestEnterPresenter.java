/*
 * Ties the RNFloatView overlay to the presenter's lifecycle. The overlay object is created with
 * the view, shown on each resume when overlays are allowed, removed on pause and dropped on
 * destroy.
 */
package com.talritor.reader.module.test;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import jalnoza.base.framework.mvp.Viewer;

import pribenix.reader.common.base.BaseViewPresenter;

public class TestEnterPresenter extends BaseViewPresenter<Viewer> {
    public TestEnterPresenter(Viewer viewer) {
        super(viewer);
    }

    @Override
    public void createdView(View view) {
        super.createdView(view);
        mRNFloatView = new RNFloatView(getActivity());
    }

    private void showFloatView(Void aVoid) {
        mRNFloatView.createFloatView();
    }

    @Override
    public void resume() {
        super.resume();
        if (mRNFloatView != null) {
            // Below API 23 there is no runtime overlay permission. From API 23 on,
            // Settings.canDrawOverlays must be true, or nothing is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getActivity())) {
                mRNFloatView.createFloatView();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mRNFloatView != null) {
            // Dismissing on pause pairs with the show on resume, so at most one overlay exists at
            // a time.
            mRNFloatView.dismiss();
        }
    }

    @Override
    public void willDestroy() {
        mRNFloatView = null;
    }

    private RNFloatView mRNFloatView;
}
