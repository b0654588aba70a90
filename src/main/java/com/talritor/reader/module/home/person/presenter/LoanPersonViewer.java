/*
 * Callbacks the person presenter drives: a full user-info refresh, a head-image refresh given a
 * path or URL, and a not-logged-in state.
 */
package com.talritor.reader.module.home.person.presenter;

import android.support.annotation.NonNull;

import com.talritor.reader.module.home.person.bean.UserInfoBean;

import jalnoza.base.framework.mvp.Viewer;

public interface LoanPersonViewer extends Viewer {

    public void updateUserInfo(@NonNull UserInfoBean userInfoBean);

    public void updateHeadView(String headUrl);

    public void setNoLoginView();
}
