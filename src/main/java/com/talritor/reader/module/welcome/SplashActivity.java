/*
 * Runs the launch splash. It closes the cold-start timer and opens a hot-start one, asks the
 * presenter to preload, and shows the ad image and skip countdown the presenter provides. Failures
 * show a message on splash_txt, and clicking it retries the preload. The skip button asks the
 * presenter to go home, and tapping an ad opens home and then performs the ad's action. An
 * instance that is not the root of its task finishes right after super.onCreate.
 */
package com.talritor.reader.module.welcome;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.reader.APP;
import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.home.HomeActivityProxy;
import com.talritor.reader.module.welcome.presenter.splash.SplashPresenter;
import com.talritor.reader.module.welcome.presenter.splash.SplashViewer;
import com.talritor.reader.utils.StartupTimeUtil;

import org.mym.plog.PLog;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.util_lib.color.ColorUtil;
import pribenix.common.util_lib.java.TextUtil;

public class SplashActivity extends BaseActivity implements SplashViewer, View.OnClickListener {

    @PresenterLifeCycle
    SplashPresenter presenter = new SplashPresenter(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the timings are taken before any base-class setup.
        calculateStartTime();
        super.onCreate(savedInstanceState);
        // Another activity already sits below this one in the task, so this instance closes
        // instead of replaying startup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        PLog.d("StartTime", "onCreate");
    }

    private void calculateStartTime() {
        long coldStartTime = StartupTimeUtil.getTimeCalculate("cold_start");
        // Readings of zero or below are clamped to 0, so e.g. -1 is stored as 0.
        StartupTimeUtil.coldStartTime = coldStartTime <= 0 ? 0 : coldStartTime;
        StartupTimeUtil.beginTimeCalculate("hot_start");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_view);
        bindView(R.id.splash_txt, this);
        bindView(R.id.splash_skip, this);
    }

    @Override
    protected void loadData() {
        // The error text is hidden before each preload, so a retry from onError or from a click
        // starts without the old message.
        bindView(R.id.splash_txt, false);
        presenter.preLoad();
    }

    @Override
    protected View onReplaceRootView(@LayoutRes int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The requested layout is inflated into the content_container of a wrapper layout, and the
        // wrapper becomes the root view.
        ViewGroup base_content = (ViewGroup) inflater.inflate(R.layout.activity_splash_base_content_view, null);
        View.inflate(this, layoutResID, base_content.findViewById(R.id.content_container));
        return base_content;
    }

    @Override
    public void onCantEnter() {
        bindView(R.id.splash_txt, true);
        bindText(R.id.splash_txt, "网络连接出错,请重试");
    }

    @Override
    public void showAdvertising(int time) {
        // time is in seconds; e.g. 3 stores 3000 ms and shows "跳过 3s", where the span 0..2 colours
        // only the first two characters white.
        StartupTimeUtil.splashAdShowTimeMillis = time * 1000;
        SpannableString spanStr = new SpannableString("跳过 " + time + "s");
        spanStr.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#FFFFFF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getViewHolder().setText(R.id.splash_skip, spanStr);
    }


    @Override
    public void showAdImage(final BookAdBean bookAdBean) {
        // The ad frame is visible whenever a bean exists, but the image loads only when icon is
        // non-empty; for a null bean the click does nothing.
        bindView(R.id.splash_advertising_fl, bookAdBean != null);
        if (bookAdBean != null && !TextUtil.isEmpty(bookAdBean.icon)) {
            getViewHolder().loadImage(R.id.splash_advertising, bookAdBean.icon);
        }
        bindView(R.id.splash_advertising, view -> {
            if (bookAdBean != null) {
                HomeActivityProxy.startHomeActivity(getActivity());
                // Home is started before the ad's schemeUrl action is handled, and the action uses
                // the application context because this activity finishes right after.
                BaseActionHelper.with(APP.getInstance()).handleAction(bookAdBean.schemeUrl, bookAdBean.isLogin);
                finish();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // The text shows only for a non-empty message, and clicking it reruns loadData, which
        // hides it again and preloads.
        bindView(R.id.splash_txt, !TextUtil.isEmpty(errorMessage));
        bindText(R.id.splash_txt, errorMessage);
        bindView(R.id.splash_txt, view -> loadData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_skip:
                presenter.goHome();
                break;
            case R.id.splash_txt:
                loadData();
                break;
        }
    }
}
