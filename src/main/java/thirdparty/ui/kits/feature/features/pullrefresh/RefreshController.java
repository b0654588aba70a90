package thirdparty.ui.kits.feature.features.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import thirdparty.ui.kits.feature.features.pullrefresh.builders.HeaderFooterBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.builders.InnerHeaderFooterBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.builders.PullModeBuilder;
import thirdparty.ui.kits.feature.features.pullrefresh.callback.ControllerCallBack;

/**
 * Pull logic of a list host. "Up" is the top end: dragged down from the top, past the threshold it
 * asks for a reload (onUpRefresh). "Down" is the bottom end: in PULL_AUTO it asks for more
 * (onDownRefresh) as soon as the list reaches its end, once until loseDownRefreshLock; in
 * PULL_SMOOTH it only stretches and springs back. PULL_STAND turns an end off; PULL_STAY_REFRESH
 * holds the top open until onCompleteRefresh.
 */
public class RefreshController implements InnerHeaderFooterBuilder, PullModeBuilder {
    private static final float DAMPING = 0.5f;
    private static final int SIDE_NONE = 0, SIDE_UP = 1, SIDE_DOWN = -1;

    private final int threshold;
    private HeaderFooterBuilder host;
    private ControllerCallBack callBack;
    private float horBan = 1f;
    private boolean upEnable = true, downEnable = true;
    private UpPullMode upMode = UpPullMode.PULL_SMOOTH;
    private DownPullMode downMode = DownPullMode.PULL_SMOOTH;
    private final List<View> innerHeaders = new ArrayList<>();
    private final List<View> innerFooters = new ArrayList<>();
    /** Set while a load asked by the bottom end runs. */
    private boolean downLock;
    /** Set while a reload asked by the top end runs. */
    private boolean upRefreshing;
    private int side = SIDE_NONE;
    private float lastX, lastY, offset;
    private ValueAnimator animator;

    public RefreshController(Context context) {
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
    }

    /** Moves the inner headers and footers to the new host. */
    public void setHost(HeaderFooterBuilder newHost) {
        if (host != null) {
            for (View v : innerHeaders) host.removeHeaderView(v);
            for (View v : innerFooters) host.removeFooterView(v);
            moveTo(0);
        }
        host = newHost;
        if (host != null) {
            for (View v : innerHeaders) host.addHeaderView(v);
            for (View v : innerFooters) host.addFooterView(v);
        }
    }

    public void setControllerCallBack(ControllerCallBack callBack) {
        this.callBack = callBack;
    }

    /** A move counts as a vertical pull when |dy| exceeds |dx| times this. */
    public void setHorBan(float horBan) {
        this.horBan = horBan;
    }

    public void setUpPullToRefreshEnable(boolean enable) {
        upEnable = enable;
    }

    public void setDownPullToRefreshEnable(boolean enable) {
        downEnable = enable;
    }

    public boolean isUpPullToRefreshEnable() {
        return upEnable;
    }

    public boolean isDownPullToRefreshEnable() {
        return downEnable;
    }

    /** The bottom end may ask for more again. */
    public void loseDownRefreshLock() {
        downLock = false;
    }

    /** The reload has ended: a held top end springs back. */
    public void onCompleteRefresh() {
        upRefreshing = false;
        if (side == SIDE_NONE && offset != 0) {
            springBack(offset > 0 ? SIDE_UP : SIDE_DOWN);
        }
    }

    @Override
    public void setUpMode(UpPullMode mode) {
        upMode = mode;
    }

    @Override
    public UpPullMode getUpMode() {
        return upMode;
    }

    @Override
    public void setDownMode(DownPullMode mode) {
        downMode = mode;
    }

    @Override
    public DownPullMode getDownMode() {
        return downMode;
    }

    @Override
    public void addInnerHeader(View v) {
        innerHeaders.add(v);
        if (host != null) host.addHeaderView(v);
    }

    @Override
    public void addInnerFooter(View v) {
        innerFooters.add(v);
        if (host != null) host.addFooterView(v);
    }

    @Override
    public void removeInnerHeader(View v) {
        if (innerHeaders.remove(v) && host != null) host.removeHeaderView(v);
    }

    @Override
    public void removeInnerFooter(View v) {
        if (innerFooters.remove(v) && host != null) host.removeFooterView(v);
    }

    /**
     * Feeds a touch event; true while a pull owns the gesture (the host must not see it). When a pull
     * starts the event is turned into a cancel for the host, which then drops its own scroll.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (host == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                side = SIDE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                // raw coordinates: the host's own translation must not feed back into the pull
                float dx = ev.getRawX() - lastX, dy = ev.getRawY() - lastY;
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                if (side == SIDE_NONE) {
                    if (dy == 0 || Math.abs(dy) <= Math.abs(dx) * horBan || (animator != null && animator.isRunning())) {
                        return false;
                    }
                    if (dy > 0 && canPullUp()) {
                        side = SIDE_UP;
                    } else if (dy < 0 && canPullDown()) {
                        side = SIDE_DOWN;
                    } else {
                        return false;
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
                offset += dy * DAMPING;
                offset = side == SIDE_UP ? Math.max(0, offset) : Math.min(0, offset);
                moveTo(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (side == SIDE_NONE) {
                    return false;
                }
                release();
                return true;
            default:
                return side != SIDE_NONE;
        }
    }

    /** Checks the bottom end after each draw of the host (scroll, fling, new data). */
    public void checkAutoLoad() {
        if (host != null && callBack != null && downEnable && downMode == DownPullMode.PULL_AUTO && !downLock
                && side == SIDE_NONE && host.isBottomBorder()) {
            downLock = true;
            // not from inside the draw pass
            ((View) host).post(() -> {
                if (callBack != null) callBack.onDownRefresh();
            });
        }
    }

    private boolean canPullUp() {
        return upEnable && upMode != UpPullMode.PULL_STAND && !upRefreshing && host.isTopBorder();
    }

    private boolean canPullDown() {
        return downEnable && downMode == DownPullMode.PULL_SMOOTH && host.isBottomBorder();
    }

    private void moveTo(float y) {
        offset = y;
        View view = (View) host;
        view.setTranslationY(y);
        if (callBack == null || y == 0) {
            return;
        }
        float percent = Math.min(1f, Math.abs(y) / threshold);
        if (y > 0) {
            callBack.onUpMove(view, (int) y, percent);
            callBack.onUpPull(view, percent);
        } else {
            callBack.onDownMove(view, (int) -y, percent);
        }
    }

    private void release() {
        int releasedSide = side;
        side = SIDE_NONE;
        if (releasedSide == SIDE_UP && offset >= threshold) {
            upRefreshing = true;
            if (callBack != null) callBack.onUpRefresh();
            if (upMode == UpPullMode.PULL_STAY_REFRESH && upRefreshing) {
                animate(offset, threshold, null);
                return;
            }
        }
        springBack(releasedSide);
    }

    private void springBack(int fromSide) {
        animate(offset, 0, () -> {
            if (callBack == null) return;
            callBack.onStopScroll();
            if (fromSide == SIDE_UP) callBack.onUpBack();
            else callBack.onDownBack();
            callBack.onResetLayout();
        });
    }

    private void animate(float from, float to, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to).setDuration(250);
        animator.addUpdateListener(a -> {
            if (host != null) moveTo((float) a.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) end.run();
            }
        });
        animator.start();
    }
}
