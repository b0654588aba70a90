/*
 * Settings drawer: a menu list over a shadow background that slides in on start and slides out on
 * back or on a tap on the shadow. loadData asks the presenter for settings, and the presenter
 * answers through setMenuList, setUpdateInfo and setSystemShareInfo. Menu taps are dispatched on
 * the item's numeric type to share, update check, a generic action, or copying a value. The screen
 * closes only at the end of the exit animation, and a flag guards that path.
 */
package com.talritor.reader.module.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.settings.adapter.SettingMenuAdapter;
import com.talritor.reader.module.settings.bean.SystemMenuBean;
import com.talritor.reader.module.settings.presenter.SettingsPresenter;
import com.talritor.reader.module.settings.presenter.SettingsViewer;
import com.talritor.reader.module.update.VersionUpdater;
import com.talritor.reader.module.update.bean.AppCodeBean;
import com.talritor.reader.ui.dialog.factory.ShareMessageDialog;

import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.CopyUtils;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.TextUtil;

public class SettingsActivity extends BaseActivity implements SettingsViewer {

    @PresenterLifeCycle
    SettingsPresenter presenter = new SettingsPresenter(this);

    private SettingMenuAdapter mSettingMenuAdapter;
    /**
     * Set when the exit animation starts, so repeated back presses or shadow taps neither start a
     * second exit nor call finish twice.
     */
    private boolean isAnimDismiss = false;

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_setting_view);

        activityStartAnimator();

        // A tap on the shadow area closes the screen with the same exit animation as back.
        bindView(R.id.background_shadow, view -> activityFinishAnimator());

        // A page-view event is counted each time the view is set up.
        TrackSensorsUtils.getInstance().statisCount("sdmfxs_more_pageview");


        RecyclerView menuList = bindView(R.id.lv_menu_list);
        mSettingMenuAdapter = new SettingMenuAdapter(getActivity());
        // A vertical, non-reversed list.
        menuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        menuList.setAdapter(mSettingMenuAdapter);
    }

    @Override
    protected void loadData() {
        presenter.getSettingInfo();
    }

    @Override
    public void setUpdateInfo(AppCodeBean updateInfoBean) {
        // No answer or an empty update URL is taken to mean there is no newer version.
        if (updateInfoBean == null || TextUtil.isEmpty(updateInfoBean.getUpdateUrl())) {
            ToastUtil.showToast("当前是最新版本");
        } else {
            VersionUpdater.getDialog(getActivity(), updateInfoBean).show();
        }
    }

    @Override
    public void setMenuList(List<SystemMenuBean> list) {
        mSettingMenuAdapter.setCollection(list);
        // The listener is replaced every time a list arrives. Types other than 1, 2, 5 and 6 do
        // nothing.
        mSettingMenuAdapter.setItemClickListener((pos, bean) -> {
            switch (bean.type) {
                case 1:
                    //分享
                    presenter.getSystemShare();
                    break;
                case 5:
                    //检测是否需要更新
                    presenter.checkUpdate();
                    break;
                //跳转页面
                case 2:
                    // Type 2 passes the item's action string to the shared action handler.
                    BaseActionHelper.with(getActivity()).handleAction(bean.action);
                    break;
                //复制qq群号
                case 6:
                    // Type 6 copies the item's value to the clipboard, confirms with a toast and
                    // records a tracking event.
                    CopyUtils.copy(getActivity(), bean.value);
                    ToastUtil.showToast("复制成功");
                    TrackSensorsUtils.getInstance().statisCount("sdmfxs_more_copyQQ");
                    break;

            }
        });
    }

    @Override
    public void setSystemShareInfo(BookShareBean bookShareBean) {
        // A null share bean is ignored; otherwise its value is shown in a dialog with cancel and
        // copy buttons.
        if (bookShareBean == null) return;
        new ShareMessageDialog(getActivity())
                .setMessage(bookShareBean.value, "")
                .setNegativeButton("取消", null)
                .setPositiveButton("复制")
                .show();
    }

    @Override
    public void onBackPressed() {
        // The exit animation finishes the screen when it ends.
        activityFinishAnimator();
    }


    @SuppressLint("ObjectAnimatorBinding")
    private void activityStartAnimator() {

        // The container starts one screen width minus 60dp to the left and slides to 0 in 350 ms.
        // For example, on a 1080 px screen at density 3, 60dp is 180 px, so it starts at 180 −
        // 1080 = −900 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bindView(R.id.fragment_container), "translationX", DensityUtil.dip2px(getActivity(), 60) - DensityUtil.getScreenWidth(), 0);
        animator.setDuration(350);
        animator.start();

    }

    @SuppressLint("ObjectAnimatorBinding")
    private void activityFinishAnimator() {
        if (isAnimDismiss) return;
        isAnimDismiss = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // finish runs only when the whole set has ended, so the screen stays until both animations
        // are done.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });

        // The container slides a full screen width to the left while the shadow fades from opaque
        // to clear, both in 250 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(bindView(R.id.fragment_container), "translationX", 0, -DensityUtil.getScreenWidth())
                        .setDuration(250),
                ObjectAnimator.ofFloat(bindView(R.id.background_shadow), "alpha", 1f, 0f)
                        .setDuration(250)
        );
        animatorSet.start();
    }


}
