// Stand-in for the UltraViewPager library com.tmall.ultraviewpager (not served by any registry): the pager with loop, auto scroll and indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A ViewPager (UltraViewPagerView, added as a child through addView) with infinite loop, auto
 * scroll and a dot indicator on top. Auto scroll pauses while the pager is touched or detached.
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    private final UltraViewPagerView viewPager;
    private UltraViewPagerIndicator indicator;
    private int autoScrollInterval;
    private final Runnable autoScrollTask = () -> {
        scrollNextPage();
        scheduleAutoScroll();
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new UltraViewPagerView(context);
        // a FragmentStatePagerAdapter keys its fragments by the pager's id
        viewPager.setId(generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Pages scroll sideways; horizontal is the only mode. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        viewPager.setInfiniteLoop(infiniteLoop);
    }

    /** Turns to the next page every intervalInMillis; 0 or less turns auto scroll off. */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        scheduleAutoScroll();
    }

    public void disableAutoScroll() {
        autoScrollInterval = 0;
        removeCallbacks(autoScrollTask);
    }

    /** Puts a fresh indicator over the pager; set it up through the returned builder. */
    public UltraViewPagerIndicator initIndicator() {
        disableIndicator();
        indicator = new UltraViewPagerIndicator(getContext(), viewPager);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    public void disableIndicator() {
        if (indicator != null) {
            removeView(indicator);
            indicator = null;
        }
    }

    private void scrollNextPage() {
        viewPager.scrollNextPage();
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollTask);
        if (autoScrollInterval > 0) {
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
