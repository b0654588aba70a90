// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the layout that hosts a header, the content and a footer.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts a header above the content and a footer below it. Pulling the content down past the
 * header's height and letting go refreshes; pulling it up at its end loads more (with auto load
 * more, reaching the end or any pull up there is enough). The code ends both with finishRefresh and
 * finishLoadMore. The content is the first child that is neither header nor footer; a missing
 * header or footer comes from the default creators when the layout is attached.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    protected RefreshContent mRefreshContent;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private boolean mPartsInitialized;
    private boolean mDragging;
    private boolean mPullingDown;
    private float mDownX;
    private float mDownY;
    // Offset of header, content and footer: above 0 pulled down, below 0 pulled up.
    private int mSpinner;
    private int mHeaderColor;
    private int mFooterColor;
    private final int mTouchSlop;
    private final int mDefaultPartHeight;
    private final Paint mPaint = new Paint();
    private ValueAnimator mAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            if (internal == mHeader) {
                mHeaderColor = backgroundColor;
            } else if (internal == mFooter) {
                mFooterColor = backgroundColor;
            }
            invalidate();
            return this;
        }
    };

    // Starts auto load more when the content is scrolled (or flung) to its end.
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        if (mEnableAutoLoadMore && mEnableLoadMore && !mNoMoreData && mState == RefreshState.None
                && mRefreshContent != null && canScroll(mRefreshContent.view, -1)
                && !canScroll(mRefreshContent.view, 1)) {
            startLoadMore();
        }
    };

    /**
     * Only this three-argument constructor exists in this stub, so layout inflation from XML
     * cannot build it; the library also has one- and two-argument constructors, and the
     * two-argument one is the one that inflation calls.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultPartHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true, Boolean.FALSE);
    }

    /**
     * After delayed ms the header shows the finished state for as long as it asks, then closes.
     * A non-null noMoreData is handed to the footer.
     */
    public SmartRefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                closeAfter(mHeader == null ? 0 : mHeader.onFinish(this, success));
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    /** Ends loading and puts the footer into its no-more-data state; later pulls load nothing. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, boolean noMoreData) {
        postDelayed(() -> {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                closeAfter(mFooter == null ? 0 : mFooter.onFinish(this, true));
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        }, delayed);
        return this;
    }

    private void closeAfter(int holdMillis) {
        postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), holdMillis);
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (mHeader != null) {
            mHeader.onReleased(this, headerHeight(), headerHeight() * 5 / 2);
        }
        animateSpinner(headerHeight(), () -> {
            setState(RefreshState.Refreshing);
            if (mHeader != null) {
                mHeader.onStartAnimator(this, headerHeight(), headerHeight() * 5 / 2);
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                finishRefresh();
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onReleased(this, footerHeight(), footerHeight() * 5 / 2);
            mFooter.onStartAnimator(this, footerHeight(), footerHeight() * 5 / 2);
        }
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(0);
        }
    }

    private int headerHeight() {
        int height = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        return height > 0 ? height : mDefaultPartHeight;
    }

    private int footerHeight() {
        int height = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        return height > 0 ? height : mDefaultPartHeight;
    }

    private void animateSpinner(int to, Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mHeader != null && spinner >= 0) {
            int height = headerHeight();
            mHeader.onMoving(dragging, spinner / (float) height, spinner, height, height * 5 / 2);
        }
        if (mFooter != null && spinner <= 0) {
            int height = footerHeight();
            mFooter.onMoving(dragging, -spinner / (float) height, -spinner, height, height * 5 / 2);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(event);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(event);
                } else {
                    drag(event.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mDragging = false;
    }

    /**
     * A drag starts on a mostly vertical move past the touch slop, down with the content at its
     * top or up at its end.
     */
    private void startDragIfPulled(MotionEvent event) {
        float y = event.getY();
        float dy = y - mDownY;
        if (mState != RefreshState.None || mRefreshContent == null || Math.abs(dy) <= mTouchSlop
                || Math.abs(dy) < Math.abs(event.getX() - mDownX)) {
            return;
        }
        mPullingDown = dy > 0;
        mDragging = mPullingDown ? mEnableRefresh && !canScroll(mRefreshContent.view, -1)
                : mEnableLoadMore && !canScroll(mRefreshContent.view, 1);
        mDownY = y;
    }

    /** The content follows half the finger's way, up to two and a half times the part's height. */
    private void drag(float dy) {
        if (mPullingDown) {
            // The offset here is a straight half of the finger's distance, stopped hard at the
            // cap. The library instead damps the pull, so the offset eases toward its maximum drag
            // height the further the finger goes.
            int offset = (int) Math.max(0, Math.min(dy / 2, headerHeight() * 5 / 2));
            setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(offset, true);
        } else {
            int offset = (int) Math.min(0, Math.max(dy / 2, -footerHeight() * 5 / 2));
            setState(-offset >= footerHeight() && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(offset, true);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad
                || (mState == RefreshState.PullUpToLoad && mEnableAutoLoadMore && !mNoMoreData)) {
            startLoadMore();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    /** True if the view, or a visible view inside it, can still scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
        if (mHeader == null && sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mPartsInitialized = false;
        }
        if (mFooter == null && sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mFooter.setNoMoreData(mNoMoreData);
            mPartsInitialized = false;
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                mFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = new RefreshContent(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean content = mRefreshContent != null && child == mRefreshContent.view;
            measureChild(child, widthMeasureSpec, content ? heightMeasureSpec : unspecified);
            if (content) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (!mPartsInitialized) {
            mPartsInitialized = true;
            if (mHeader != null) {
                mHeader.onInitialized(mKernel, headerHeight(), headerHeight() * 5 / 2);
            }
            if (mFooter != null) {
                mFooter.onInitialized(mKernel, footerHeight(), footerHeight() * 5 / 2);
            }
        }
    }

    /** The header sits just above the content and the footer just below; the spinner moves all. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = top;
        if (mRefreshContent != null) {
            View content = mRefreshContent.view;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            bottom = content.getBottom();
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    /** Paints the uncovered area in the colour the header or footer asked for. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int color = mSpinner > 0 ? mHeaderColor : mSpinner < 0 ? mFooterColor : 0;
        if (color != 0) {
            mPaint.setColor(color);
            canvas.drawRect(0, mSpinner > 0 ? 0 : getHeight() + mSpinner, getWidth(),
                    mSpinner > 0 ? mSpinner : getHeight(), mPaint);
        }
        super.dispatchDraw(canvas);
    }

    /** The content view the layout moves. */
    public static class RefreshContent {
        final View view;

        RefreshContent(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
