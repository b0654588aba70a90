// Stand-in for the UltraViewPager library com.tmall.ultraviewpager (not served by any registry): the inner ViewPager.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager inside UltraViewPager. In infinite loop it shows the adapter's pages over and over
 * (the adapter is asked for position % count); getAdapter, getCurrentItem and the page change
 * listener always speak of the adapter's own positions.
 */
public class UltraViewPagerView extends ViewPager {
    // Loop mode offers this many rounds of the adapter's pages and starts in the middle one.
    private static final int LOOP_ROUNDS = 400;

    private LoopAdapter loopAdapter;
    private boolean infiniteLoop;
    private OnPageChangeListener pageChangeListener;

    public UltraViewPagerView(Context context) {
        super(context);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (loopAdapter != null) {
            loopAdapter.adapter.unregisterDataSetObserver(loopAdapter.observer);
        }
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        showRealItem(0);
    }

    /** The adapter the code set, not the loop around it. */
    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.adapter;
    }

    @Override
    public int getCurrentItem() {
        return realPosition(super.getCurrentItem());
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    void setInfiniteLoop(boolean infiniteLoop) {
        int current = getCurrentItem();
        this.infiniteLoop = infiniteLoop;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            showRealItem(current);
        }
    }

    /** Turns to the next page; at the last one it goes back to the first. */
    void scrollNextPage() {
        int count = loopAdapter == null ? 0 : loopAdapter.getCount();
        if (count > 1) {
            int next = super.getCurrentItem() + 1;
            setCurrentItem(next < count ? next : 0, next < count);
        }
    }

    private boolean looping() {
        return infiniteLoop && loopAdapter != null && loopAdapter.adapter.getCount() > 0;
    }

    private int realPosition(int position) {
        return looping() ? position % loopAdapter.adapter.getCount() : position;
    }

    private void showRealItem(int position) {
        setCurrentItem(looping() ? LOOP_ROUNDS / 2 * loopAdapter.adapter.getCount() + position : position, false);
    }

    private class LoopAdapter extends PagerAdapter {
        final PagerAdapter adapter;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return looping() ? adapter.getCount() * LOOP_ROUNDS : adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, realPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, realPosition(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = adapter.getItemPosition(object);
            // A page moved to another index cannot be placed among the rounds: it is rebuilt.
            return position >= 0 && looping() ? POSITION_NONE : position;
        }
    }
}
