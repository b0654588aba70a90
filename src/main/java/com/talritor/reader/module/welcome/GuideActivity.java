/*
 * Shows a horizontally paged guide with a dot indicator. It leaves for the home screen when a
 * guide page is clicked or when the user drags past the last page. The pager's scroll-state
 * callbacks and the misScrolled flag work together to detect that last drag, while scroll offsets
 * are forwarded to the fragment at the current position. loadData asks the presenter for the
 * pages, and onDestroy records how long the guide was shown before detaching the pager.
 */
package com.talritor.reader.module.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.home.home.HomeActivityProxy;
import com.talritor.reader.module.welcome.adapter.SimpleFragmentAdapter;
import com.talritor.reader.module.welcome.fragment.GuideClickListener;
import com.talritor.reader.module.welcome.fragment.GuideFragment;
import com.talritor.reader.module.welcome.presenter.guide.GuidePresenter;
import com.talritor.reader.module.welcome.presenter.guide.GuideViewer;
import com.talritor.reader.utils.StartupTimeUtil;
import com.tmall.ultraviewpager.QlUltraViewPager;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import org.mym.plog.PLog;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.common.util_lib.view.Res;

public class GuideActivity extends BaseActivity implements GuideViewer, ViewPager.OnPageChangeListener, GuideClickListener {

    @PresenterLifeCycle
    GuidePresenter presenter = new GuidePresenter(this);
    private QlUltraViewPager mUltraViewPager;
    private SimpleFragmentAdapter mFragmentAdapter;
    private String[] pageNames = {
            "一键查询",
            "准确有效",
            "数据全面"
    };
    /**
     * False only between the start of a drag and the next settle or idle state; an idle state
     * reached while it is still false means the drag never moved the pager.
     */
    private boolean misScrolled;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        mUltraViewPager = bindView(R.id.ultra_viewpager);
        mUltraViewPager.setOnPageChangeListener(this);
        initIndicator();
        StatusBarFontColorUtil.setStatusBarBlackFontMode(getActivity());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PLog.d("StartTime", "onWindowFocusChanged    hasFocus = " + hasFocus);
    }

    private void initIndicator() {
        mUltraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Keeps up to three pages on each side of the current one alive, so guide pages are not
        // rebuilt while swiping.
        mUltraViewPager.setOffscreenPageLimit(3);
        mUltraViewPager.initIndicator();
        // Focus and normal dots use the same colour; the indicator sits bottom-centre, 56dp up,
        // with a 3dp radius and 8dp spacing.
        mUltraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Res.color(R.color.main_color))
                .setNormalColor(Res.color(R.color.main_color))
                .setRadius(DensityUtil.dip2px(3))
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setMargin(0, 0, 0, DensityUtil.dip2px(56))
                .setIndicatorPadding(DensityUtil.dip2px(8))
                .build();

        mFragmentAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        mUltraViewPager.setAdapter(mFragmentAdapter);
    }

    @Override
    protected void loadData() {
        presenter.loadPages();
    }

    @Override
    public void createGuidePages(List<GuideFragment> fragments) {

    }

    private void goHomeActivity() {
        HomeActivityProxy.startHomeActivity(getActivity());
        finish();
    }

    int beforeScrollPage = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The adapter may have no fragment for this position yet, so the offsets are forwarded
        // only when one exists.
        GuideFragment fragment = mFragmentAdapter.getFragment(position);
        if (fragment != null) {
            fragment.onFragmentPageScrolled(positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        PLog.d("Tracking", " state = " + state);
        switch (state) {
            /**
             * 未滑动状态
             */
            case ViewPager.SCROLL_STATE_IDLE:
                // On the last page, a drag that cannot move goes from DRAGGING straight to IDLE
                // with no SETTLING, so misScrolled is still false and the guide exits; e.g. with
                // three pages, current item 2 equals getCount() - 1 = 2. A normal swipe passes
                // through SETTLING and sets the flag, so arriving on the last page does not exit.
                if (mUltraViewPager.getCurrentItem() == mFragmentAdapter.getCount() - 1 && !misScrolled) {
                    goHomeActivity();
                }
                // Set back to true so later idle callbacks without a fresh drag never trigger the
                // exit.
                misScrolled = true;
                break;
            /**
             * 拖动状态SCROLL_STATE_DRAGGING
             */
            case ViewPager.SCROLL_STATE_DRAGGING:
                beforeScrollPage = mUltraViewPager.getCurrentItem();
                misScrolled = false;
                break;

            /**
             * 释放/固定状态
             */
            case ViewPager.SCROLL_STATE_SETTLING:
                misScrolled = true;
                break;
        }
    }

    @Override
    public void onGuideClick(int position) {
        goHomeActivity();
    }

    @Override
    protected void onDestroy() {
        // activityStartTimeMillis is inherited from the base activity, so this stores the whole
        // time the guide was on screen, taken before the release work below.
        StartupTimeUtil.guideShowTimeMillis = System.currentTimeMillis() - activityStartTimeMillis;
        // The adapter's fragments are released, and the pager's listener and adapter are detached,
        // so the pager no longer points at this activity or the adapter after destroy.
        mFragmentAdapter.release();
        mUltraViewPager.setOnPageChangeListener(null);
        mUltraViewPager.setAdapter(null);
        super.onDestroy();
    }
}
