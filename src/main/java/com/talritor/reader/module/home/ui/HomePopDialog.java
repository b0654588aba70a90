/*
 * Non-cancelable popup showing a pager of BookAdBean banners through PopupAdapter. The constructor
 * wires the adapter and close button and sizes the pager. setPopList then feeds the list, which
 * picks either a static single page or a looping, auto-scrolling pager with an indicator. Tapping
 * a banner runs its scheme URL through BaseActionHelper, and the dialog closes only when there is
 * a single banner. When the dialog detaches, the click listener and adapter are released.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;

import com.talritor.reader.R;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.adapter.PopupAdapter;
import com.tmall.ultraviewpager.QlUltraViewPager;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.BaseDialog;

public class HomePopDialog extends BaseDialog {

    private QlUltraViewPager mUltraViewPager;
    private PopupAdapter mPopupAdapter;

    /**
     * Height-to-width ratio used by initSize: pager height equals dialog width times 4/3.
     */
    private static final float RATIO = 4f / 3f;

    /**
     * Converted to pixels by dip2px and subtracted on both sides of the screen width.
     */
    private static final int PADDING_LEFT_AND_RIGHT = 30;//dp

    public HomePopDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_main_popup);
        setCancelable(false);
        mUltraViewPager = bindView(R.id.ultra_viewpager);
        // ViewPager keeps up to three pages on each side of the current one alive instead of
        // recreating them.
        mUltraViewPager.setOffscreenPageLimit(3);
        ViewGroup.LayoutParams viewPagerLayoutParams = mUltraViewPager.getLayoutParams();
        // Provisional height of 70/75 of the screen width: 1080 px wide gives 75600 / 75 = 1008
        // px. initSize then overwrites it.
        viewPagerLayoutParams.height = DensityUtil.getScreenWidth() * 70 / 75;
        mUltraViewPager.requestLayout();
        mPopupAdapter = new PopupAdapter(context);
        mPopupAdapter.setOnItemClickListener((position, bannerVO) -> {
            BaseActionHelper
                    .with(HomePopDialog.this.getContext())
                    .handleAction(bannerVO.schemeUrl, bannerVO.isLogin);
            // With one banner the tap also closes the popup; with several it stays open.
            if (mPopupAdapter.getCount() == 1) {
                dismiss();
            }
        });
        mUltraViewPager.setAdapter(mPopupAdapter);
        bindView(R.id.iv_close, v -> dismiss());
        // Runs after the requestLayout above and does not request layout itself, so its height
        // takes effect on the next layout pass.
        initSize();
    }

    private void initSize() {
        int width = DensityUtil.getScreenWidth();
        int dialogWidth = width - DensityUtil.dip2px(PADDING_LEFT_AND_RIGHT) * 2;
        // Worked case: 1080 px screen at density 3 gives 30 dp = 90 px, so the width is 1080 - 180
        // = 900 and the height is 900 * 4 / 3 = 1200 px. The cast truncates any fraction.
        int height = (int) (dialogWidth * RATIO);
        ViewGroup.LayoutParams viewPagerLayoutParams = mUltraViewPager.getLayoutParams();
        viewPagerLayoutParams.height = height;
    }

    /**
     * Expects a non-empty list; setPopList filters out empty input before calling this.
     */
    private void initAdapter(@NonNull List<BookAdBean> list) {

        int size = CollectionUtils.getSize(list);
        mPopupAdapter.setBannerVOs(list);
        // don't need indicator and don't need loop and should not be auto scroll
        if (size == 1) {
            mUltraViewPager.disableIndicator();
            mUltraViewPager.disableAutoScroll();
            mUltraViewPager.setInfiniteLoop(false);
        } else { // need indicator and need loop and should  be auto scroll
            mUltraViewPager.initIndicator();
            mUltraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Res.color(R.color.indicator_selected))
                    .setNormalColor(Res.color(R.color.indicator_unselected))
                    .setRadius(DensityUtil.dip2px(3))
                    .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                    .setMargin(0, 0, 0, DensityUtil.dip2px(8))
                    .build();
            mUltraViewPager.setInfiniteLoop(true);
            // Pages advance every 3000 ms while auto-scroll is on.
            mUltraViewPager.setAutoScroll(3000);
        }
        mUltraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // One check covers both fields, since the constructor sets mUltraViewPager and
        // mPopupAdapter together. Clearing the listener and adapter drops their references to this
        // dialog.
        if (mPopupAdapter != null) {
            mPopupAdapter.setOnItemClickListener(null);
            mUltraViewPager.setAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置弹出广告图片
     */
    public void setPopList(List<BookAdBean> popVos) {
        // An empty list is ignored and the pager keeps no data, so initAdapter never sees size 0.
        if (CollectionUtils.isEmpty(popVos)) return;
        initAdapter(popVos);
    }
}
