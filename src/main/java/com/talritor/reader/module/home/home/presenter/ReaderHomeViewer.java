/*
 * Home screen view contract. loadFragments gets the filtered tab list, which ReaderHomePresenter
 * never leaves empty, and showPopupDialog gets banner ads, which may be null.
 */
package com.talritor.reader.module.home.home.presenter;

import android.support.annotation.NonNull;

import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import java.util.List;

import jalnoza.base.framework.mvp.Viewer;

public interface ReaderHomeViewer extends Viewer {
    void loadFragments(@NonNull List<HomeMenuVo> homeMenuVoList);

    void showPopupDialog(List<BookAdBean> bookAdBeans);
}
