/*
 * A horizontal LinearLayout holding exactly two children, a front view and a back view, that
 * scrolls its content sideways to reveal the back view. The offset is clamped between 0 and the
 * back view's measured width. SwipeFeature feeds each event to onHandleTouchEvent. The first large
 * enough move decides whether the gesture is horizontal or vertical, and a vertical gesture is
 * ignored until the next down. On release the offset snaps fully open or shut through a Scroller
 * that computeScroll steps frame by frame, and an OnSlideListener receives START_SCROLL on down
 * and ON or OFF on release.
 */
package thirdparty.ui.kits.feature.features.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideView extends LinearLayout {
    private static final String TAG = "SlideView";
    /**
     * X at ACTION_DOWN, used on release to tell a drag from a tap within minRadius.
     */
    private float mDownX;
    private Scroller mScroller;
    /**
     * Cleared on every down and set once a move targets an offset above minRadius or below zero;
     * SwipeFeature reads it to refuse row clicks.
     */
    private boolean isMoved;
    // 最小距离
    private final float minRadius = 3;
    /**
     * A move counts as horizontal only when |dx| is at least twice |dy|. For example, dx 10 and dy
     * 4 give 10 >= 8, so the gesture is horizontal, while dx 6 and dy 4 give 6 < 8, so it is
     * vertical.
     */
    private static final float TAN = 2;
    private OnSlideListener mOnSlideListener;
    private Context mContext;
    /**
     * The largest scroll offset. Each measure replaces it with the back view's width, or with 75
     * dp when that width is 0.
     */
    private int mHolderWidth = 100;
    /**
     * Point of the previous handled event; dx and dy in a move are measured from here, not from
     * the down point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Both are true after a down, and the first qualifying move clears exactly one of them for the
     * rest of the gesture.
     */
    private boolean horizontalSlide = true;
    private boolean verticalSlide = true;
    /**
     * 后面的那一子view
     */
    private View mBackView;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideView(Context context) {
        super(context);
    }

    public boolean isMoved() {
        return isMoved;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs here, after inflation, because it throws unless exactly two children
        // exist; a view built in code runs it at its first measure.
        initView();
    }

    private void initView() {
        mContext = this.getContext();
        mScroller = new Scroller(mContext);
        // Lays the back view after the front view horizontally, so a positive scroll offset brings
        // it in from the right.
        setOrientation(LinearLayout.HORIZONTAL);
        int childCount = getChildCount();
        if (childCount != 2) {
            throw new IllegalArgumentException("SlideView内需要包含2个子View");
        }
        mBackView = getBackView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view built in code gets its two children after construction, so it is set up here.
        if (mBackView == null) {
            initView();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure because the children's measured sizes only exist once the
        // parent has measured them.
        mHolderWidth = mBackView.getMeasuredWidth();
        if (mHolderWidth == 0) {
            // With a density of 2.0, 75 dp rounds to 150 px.
            mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    75, getResources().getDisplayMetrics()));
        }
    }

    public View getFrontView() {
        return getChildAt(0);
    }

    /**
     * 得到后面的那一子view.
     */
    public View getBackView() {
        return getChildAt(1);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    /**
     * Animates back to offset 0 only when the view is open, and does not notify the listener.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    /**
     * Returns false while the gesture is a horizontal swipe, after the direction test clears
     * verticalSlide. It returns true on down, for vertical gestures and on up or cancel, and
     * SwipeFeature intercepts only on false.
     */
    public boolean onHandleTouchEvent(MotionEvent mEvent) {
        int action = mEvent.getAction();
        if (action== MotionEvent.ACTION_DOWN) {
            isMoved = false;
            horizontalSlide = true;
            verticalSlide = true;
        }
        // Once the gesture is judged vertical, every later event, including up, returns true
        // without scrolling or snapping.
        if (!horizontalSlide) {
            return true;
        }
        int x = (int) mEvent.getX();
        int y = (int) mEvent.getY();
        int scrollX = getScrollX();
        switch (mEvent.getAction() & MotionEvent.ACTION_MASK) { //注意ACTION_MASK
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap so the drag starts from the current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                //记录触摸点坐标
                mDownX = mEvent.getX();
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a negative dx, which raises the target offset.
                int dx = x - mLastX;
                int dy = y - mLastY;
                //最终偏移的理想距离
                int lastScrollX = scrollX - dx;
                // Moves that would leave the offset under 3 px are skipped and the last point
                // stays, so slow moves add up.
                if (Math.abs(lastScrollX) < minRadius) {
                    return verticalSlide;
                }
                if (horizontalSlide && verticalSlide) {
                    //判断左右滑动还是上下滑动
                    if (Math.abs(dx) < Math.abs(dy) * TAN) {
                        horizontalSlide = false;
                        break;
                    } else {
                        verticalSlide = false;
                    }
                }

                // A target below zero also counts as a move, so a rightward drag on a closed row
                // still blocks its click.
                if (lastScrollX > minRadius || lastScrollX < 0) {
                    isMoved = true;
                }
                if (dx != 0) {
                    //最终使用的修正值偏移量
                    int realScrollX;
                    // Clamps the target. With mHolderWidth 150, scrollX 140 and dx -20, the target
                    // of 160 becomes 150, and a target of -5 becomes 0.
                    if (lastScrollX < 0) {
                        realScrollX = 0;
                    } else if (lastScrollX > mHolderWidth) {
                        realScrollX = mHolderWidth;
                    } else {
                        realScrollX = lastScrollX;
                    }
                    scrollTo(realScrollX, 0);
                    // Drops the row's pressed highlight once the offset or the step is larger than
                    // 3 px.
                    if (realScrollX > minRadius || Math.abs(dx) > minRadius) {
                        setPressed(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //修正当前偏移量
                boolean isCancel = false;
                // For a horizontal gesture, unless it ends fully open with the finger within 3 px
                // of the down point, the event is rewritten to CANCEL so handlers that see it
                // afterwards get a cancel instead of an up.
                if (!verticalSlide && (scrollX != mHolderWidth || Math.abs(x - mDownX) > minRadius)) {
                    isCancel = true;
                }
                int newScrollX = 0;
                //按下的时候有划开的动作时，处理特殊状态，才会有删除状态显示
                if (scrollX - mHolderWidth * 0.7 > 0) {
                    newScrollX = mHolderWidth;
                }
                smoothScrollTo(newScrollX, 0);
                if (mOnSlideListener != null) {
                    // Reports ON or OFF on every release, even when the state did not change.
                    mOnSlideListener.onSlide(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
                }
                if (isCancel) {
                    mEvent.setAction(MotionEvent.ACTION_CANCEL);
                }
                return true;
        }
        //重置上次坐标
        mLastX = x;
        mLastY = y;
        return verticalSlide;
    }

    /**
     * 自动滚动到指定x坐标
     * @param newScrollX x坐标
     * @param newScrollY y坐标
     */
    private void smoothScrollTo(int newScrollX, int newScrollY) {
        // The duration is 3 ms per pixel, so closing from 150 px takes 450 ms; a zero distance
        // starts a zero-length scroll.
        int dx = newScrollX - getScrollX();
        //滑动时长与距离成正比，效果就是慢慢滑动
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this during drawing, and invalidate keeps requesting frames until
        // the Scroller reports it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //重绘，使View不断被绘制
            invalidate();
        }
    }

    /**
     * Status codes passed to onSlide: START_SCROLL on each down that is handled, and ON or OFF
     * according to where the release snaps.
     */
    public interface OnSlideListener {
        /**
         * 滑动状态关闭中
         */
        int SLIDE_STATUS_OFF = 0;
        /**
         * 滑动状态开始滑动，
         */
        int SLIDE_STATUS_START_SCROLL = 1;
        /**
         * 滑动状态开启中
         */
        int SLIDE_STATUS_ON = 2;

        /**
         * 滑动状态
         * @param view 状态发生变化的view
         * @param status 当前状态，有开启、关闭和滑动
         */
        void onSlide(View view, int status);
    }
}
