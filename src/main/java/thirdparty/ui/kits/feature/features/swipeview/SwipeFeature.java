/*
 * Hooks swipe-to-reveal rows into a BaseListView. On each ACTION_DOWN it finds the list row under
 * the finger and looks for a SlideView inside it. It shrinks the previously focused SlideView,
 * keeps it as the last one, and makes the new one the focus. Every event of the gesture is then
 * forwarded to the focused SlideView. judgeDispatchTouchEvent answers true while that SlideView is
 * handling a horizontal swipe, and returnDispatchTouchEvent supplies true as the dispatch result.
 * SwipeProxyUtils calls isClickable and resetWhenSameItem to decide whether a row click goes
 * through.
 */
package thirdparty.ui.kits.feature.features.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import thirdparty.ui.kits.feature.abs.AbsViewFeature;
import thirdparty.ui.kits.feature.base.BaseListView;
import thirdparty.ui.kits.feature.callback.TouchEventCallBack;
import thirdparty.ui.kits.feature.judge.DispatchTouchEventJudge;

public class SwipeFeature extends AbsViewFeature<BaseListView>
        implements DispatchTouchEventJudge, TouchEventCallBack {
    private String TAG = "SwipeFeature";
    /**
     * Set on each down to the SlideView in the touched row, or null when the row has none or no
     * row was hit.
     */
    private SlideView mFocusedItemView;//当前获取焦点的ItemView
    /**
     * On each down, the previously focused SlideView is stored here and shrunk.
     */
    private SlideView mLastItemView;//上次获取焦点的ItemView

    public SwipeFeature(Context context) {
        super(context);
    }

    /**
     * After a down on the same row that was focused before, both fields point at it; this closes
     * it and forgets the last view so it is not treated as another row.
     */
    public void resetWhenSameItem() {
        if (mFocusedItemView != null && mFocusedItemView == mLastItemView) {
            //同一个就直接恢复
            mFocusedItemView.shrink();
            mLastItemView = null;
        }
    }

    /**
     * Allows a click only when the touched row was not dragged and the previously focused row has
     * finished closing to offset 0. For example, tapping row B while row A is still animating shut
     * is refused.
     */
    public boolean isClickable() {
        return mFocusedItemView != null && !mFocusedItemView.isMoved()
                && (mLastItemView == null || mLastItemView.getScrollX() == 0);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent mEvent) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent mEvent, boolean returnValue) {
        // Masks out the pointer index so multi-touch up and cancel actions match too.
        int action = mEvent.getAction() & MotionEvent.ACTION_MASK;
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mFocusedItemView != null) {
            //记得释放上次deleteClick事件的选中态
            mFocusedItemView.setPressed(false);
        }
    }

    /**
     * 拦截事件，在拦截点事件的时候，给mFocusedItem重新赋值，操作历史记录
     * @param mEvent
     * @return
     */
    @Override
    public boolean judgeDispatchTouchEvent(MotionEvent mEvent) {
        int action = mEvent.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int xPosition = (int) mEvent.getX();
                int yPosition = (int) mEvent.getY();
                // pointToPosition gives a list position, while getChildAt needs an index among
                // visible children. With the first visible position at 10 and a tap on position
                // 12, child 2 is searched.
                int clickItem = getHost().pointToPosition(xPosition, yPosition);
                if (clickItem != AdapterView.INVALID_POSITION) {
                    // The row's view on screen, whatever the adapter's items are.
                    SlideView newSlideView = findSlideViewInViewGroup(
                            getHost().getChildAt(clickItem - getHost().getFirstVisiblePosition()));
                    if (newSlideView != null) {
                        // The old focus is shrunk even when it is the same view as the new one,
                        // which leaves both fields equal; resetWhenSameItem handles that case.
                        if (mFocusedItemView != null) {
                            mLastItemView = mFocusedItemView;
                            mLastItemView.shrink();
                        }
                        mFocusedItemView = newSlideView;
                    } else {
                        if (mFocusedItemView != null) {
                            mLastItemView = mFocusedItemView;
                            mLastItemView.shrink();
                        }
                        mFocusedItemView = null;
                    }
                } else {
                    // A down that hits no row closes the focused row and clears the focus.
                    if (mFocusedItemView != null) {
                        mLastItemView = mFocusedItemView;
                        mLastItemView.shrink();
                    }
                    mFocusedItemView = null;
                }
                break;
            default:
                break;
        }
        // Forwards every event to the focused SlideView and reports true while that SlideView
        // returns false, that is, during a horizontal swipe. With no focus, it reports false.
        return mFocusedItemView != null && !mFocusedItemView.onHandleTouchEvent(mEvent);
    }

    @Override
    public boolean returnDispatchTouchEvent(MotionEvent mEvent) {
        // Supplies true as the dispatch result whenever the judge above intercepts.
        return true;
    }

    /**
     * 遍历一个view查找里面有没有slideView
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
}
