/*
 * Helper an adapter uses to manage swipeable rows. Each row view passed to saveSlideItem is
 * searched for a SlideView, which is stored under the given position and gets this helper as its
 * slide listener. onSlide tracks the one open SlideView and closes it when a different SlideView
 * reports any status. itemViewClick asks the bound SwipeFeature whether a row click should
 * proceed.
 */
package thirdparty.ui.kits.feature.features.swipeview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class SwipeProxyUtils implements SlideView.OnSlideListener, SwipeProxy {
    /**
     * 上次滑动状态为开启状态的SlideView，用于删除按钮点击后将其关闭，不同于删除记录
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Maps each position passed to saveSlideItem to that row's SlideView, or to null when the row
     * has none. A recycled row saved under a new position also stays under its old key until
     * overwritten.
     */
    private SparseArray<SlideView> viewMap = new SparseArray<>();
    private SwipeFeature mSwipeFeature;

    /**
     * 用于创建ListView/ExpandableListView控件的可侧滑删除功能助手
     * @return 助手类
     */
    public static SwipeProxy createSwipeUtils() {
        return new SwipeProxyUtils();
    }

    @Override
    public void bindSwipeFeature(SwipeFeature swipeFeature) {
        mSwipeFeature = swipeFeature;
    }

    /**
     * Closes the last SlideView reported open; if it is already at offset 0 this does nothing.
     */
    @Override
    public void swipeViewClick() {
        if (mLastSlideViewWithStatusOn != null) {
            mLastSlideViewWithStatusOn.shrink();
        }
    }

    @Override
    public boolean itemViewClick(int position) {
        // Blocks the click when the feature refuses it or the position is negative, and resets a
        // row tapped twice in a row. With no feature bound, every click passes.
        if (mSwipeFeature != null && (
                !mSwipeFeature.isClickable() || position < 0
                )) {
            mSwipeFeature.resetWhenSameItem();
            return false;
        }
        return true;
    }

    /**
     * 需要在ListView/ExpandableListView的adapter的getGroup/ChildView方法中调用，
     * 用来将slideView保存到map中方便于再次刷新时看到最新的slideView
     * @param groupPosition 组ID
     * @param convertView view
     */
    @Override
    public void saveSlideItem(int groupPosition, View convertView) {
        SlideView slideView = findSlideViewInViewGroup(convertView);
        // Stores the result even when it is null, overwriting any earlier view saved for this
        // position.
        viewMap.put(groupPosition, slideView);
        if (slideView != null) {
            slideView.setOnSlideListener(this);
        }
    }

    /**
     * 遍历一个view查找里面有没有slideView
     *
     * @param view 要遍历的view
     * @return slideView
     */
    private SlideView findSlideViewInViewGroup(View view) {
        if (view instanceof SlideView) {
            return (SlideView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup rootView = (ViewGroup) view;
            for (int i = 0; i < rootView.getChildCount(); i++) {
                SlideView slideView = findSlideViewInViewGroup(rootView.getChildAt(i));
                if (slideView != null) {
                    return slideView;
                }
            }
        }
        return null;
    }

    /**
     * 获取position指定的slideView
     *
     * @param position 索引
     */
    @Override
    public SlideView getItem(int position) {
        return viewMap.get(position);
    }

    @Override
    public void onSlide(View view, int status) {
        // Another view reporting any status, including START_SCROLL on its down, closes the one
        // that was open.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
            mLastSlideViewWithStatusOn = null;
        }
        // Only ON is recorded. An OFF from the open view leaves it stored, and a later shrink on
        // it does nothing while its offset is 0.
        if (status == SlideView.OnSlideListener.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void release() {
        // Empties the position map but keeps the bound feature and the remembered open view.
        viewMap.clear();
    }
}
