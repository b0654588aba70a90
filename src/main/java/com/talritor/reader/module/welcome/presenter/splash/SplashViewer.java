/*
 * View side of the splash screen, receiving countdown seconds, error text and the ad image, which
 * is passed as null when no ad is stored.
 */
package com.talritor.reader.module.welcome.presenter.splash;

import com.talritor.reader.module.book_detail.bean.BookAdBean;

import jalnoza.base.framework.mvp.Viewer;

public interface SplashViewer extends Viewer{
    void showAdvertising(int t);
    void onError(String msg);
    void onCantEnter();
    void showAdImage(BookAdBean bookAdBean);
}
