/*
 * Base for home tab fragments shown under an action bar. It serves as HomeBaseViewer and creates a
 * HomeBasePresenter with itself as viewer, marked @PresenterLifeCycle.
 */
package com.talritor.reader.module.home.home;

import com.talritor.reader.base.BaseBarFragment;
import com.talritor.reader.module.home.base.presenter.HomeBasePresenter;
import com.talritor.reader.module.home.base.presenter.HomeBaseViewer;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

public abstract class BaseHomeTabBarFragment extends BaseBarFragment implements HomeBaseViewer {
    @PresenterLifeCycle
    HomeBasePresenter mBasePresenter = new HomeBasePresenter(this);
    private HomeMenuVo getHomeMenuVo() {
        // Returns null rather than failing when no arguments are set.
        return getArguments() == null ? null : (HomeMenuVo) getArguments().getSerializable(HomeMenuVo.MENU_VO);
    }

    private boolean isShowAdDialog;

    @Override
    protected void onPageInTop() {
        super.onPageInTop();
    }

}
