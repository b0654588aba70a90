/*
 * Same role as the bar variant but built on BaseFragment: it acts as HomeBaseViewer and owns a
 * HomeBasePresenter created with itself as viewer.
 */
package com.talritor.reader.module.home.home;

import com.talritor.reader.base.BaseFragment;
import com.talritor.reader.module.home.base.presenter.HomeBasePresenter;
import com.talritor.reader.module.home.base.presenter.HomeBaseViewer;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

/**
 * 首页tab的基类
 */
public abstract class BaseHomeTabFragment extends BaseFragment implements HomeBaseViewer {
    @PresenterLifeCycle
    HomeBasePresenter mBasePresenter = new HomeBasePresenter(this);

    private HomeMenuVo getHomeMenuVo() {
        // Null when the fragment has no arguments; otherwise the MENU_VO entry, which may itself
        // be null.
        return getArguments() == null ? null : (HomeMenuVo) getArguments().getSerializable(HomeMenuVo.MENU_VO);
    }

    private boolean isShowAdDialog;//是否显示了广告弹窗
}
