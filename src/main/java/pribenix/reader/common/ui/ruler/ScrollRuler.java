/*
 * Draws a horizontally scrolling ruler of values from a begin to an end value in fixed steps, and
 * reports the value under the view's horizontal centre. One offset, sumMoveX, holds where the
 * ruler's start sits relative to the view's left edge. Drags, fling frames and settle animations
 * all change it, and drawing and every value lookup read it. A touch release either starts a
 * fling, applied frame by frame in computeScroll, or calls correct, which animates back into range
 * or snaps to the nearest tick and reports the selection. An optional DataFilter maps internal
 * values to shown ones on the way out and back on the way in.
 */
package pribenix.reader.common.ui.ruler;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import pribenix.youjie.sdk_common.R;

/**
 * 尺子标尺
 */
public class ScrollRuler extends View implements Animator.AnimatorListener {
    /**
     * Measured size; halfWidth is derived from mWidth and is the screen column whose ruler value
     * is the selection.
     */
    private int mWidth, mHeight;

    private Paint lPaint;

    private Paint tPaint;

    private Scroller scroller;
    private int minVelocity; // 快速滑动时的最小速，超过该速度会触发滑动事件

    private VelocityTracker velocityTracker;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private float lineWidth; // 标尺线的线宽
    private int lineColor; // 标尺线的颜色
    /**
     * Pixels between adjacent ticks; every offset-to-value conversion divides by it, so a zero
     * here throws ArithmeticException.
     */
    private int pixel; // 单位刻度
    private int lineHeight;
    private int lineToText;
    private int startY;

    /**
     * Value difference between adjacent ticks; also an integer divisor in setRange and
     * postSelectItem.
     */
    private int step;

    /**
     * The ruler pixel under screen column i is -sumMoveX + i, so a positive offset means the
     * ruler's start lies right of the left edge.
     */
    private int sumMoveX = 0; // 计算滑动总距离
    private float downX = 0; // 按下时的X坐标
    /**
     * A move event whose delta equals this one is ignored without advancing downX.
     */
    private int lastMoveX = 0; // 最后一次的滑动距离
    private boolean isAnim = false; // 是否正在动画
    /**
     * Direction of the last applied drag; computeScroll uses it as the fling direction because the
     * fling velocity itself is always negative.
     */
    private boolean isLeft;

    /**
     * Set while fling frames are applied, so the first computeScroll after the scroller stops runs
     * correct exactly once.
     */
    private boolean scrollFlag = false;
    /**
     * Length of the ruler in pixels; (end - begin) / step whole ticks times pixel, so a span that
     * is not a multiple of step loses its remainder.
     */
    private int sumPixel; // 标尺的总像素

    private long animTime; // 矫正滑动距离的时长

    /**
     * Internal bounds, already passed through the reverse filter.
     */
    private int beginValue, endValue;

    private LinearGradient linearGradient;

    private int dfColor = Color.rgb(187, 187, 187);
    /**
     * Last value sent to the change listener, so each value fires once as the centre crosses it.
     */
    private int lastRulerValue = -1;

    /**
     * When true, ticks hang from the top edge; otherwise they rise from the bottom.
     */
    private boolean isTop;

    private RulerValue onRulerValueChangeListener;

    private RulerValue onRulerValueSelectedListener;

    private int halfWidth;

    private DataFilter dataFilter;

    /**
     * Events fed to the current tracker; a fling needs at least four.
     */
    private int vCount = 0;

    /**
     * filter is applied to every value leaving the view; reverseFilter to the shown values handed
     * in through setRange and setSelectItem.
     */
    public interface DataFilter {
        int filter(int data);

        int reverseFilter(int value);
    }

    /**
     * 刻度尺
     *
     * @param context      上下文对象
     * @param attrs        属性集合
     */
    public ScrollRuler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ScrollRuler(Context context) {
        this(context, null);
    }

    public ScrollRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimension attributes fall back to raw pixel defaults. No filter can be set yet, so the
     * attribute bounds become internal values unchanged, and the range is set without a redraw.
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ScrollRuler);
        lineWidth = typedArray.getDimension(R.styleable.ScrollRuler_srLineWidth, 3.0f);
        lineColor = typedArray.getColor(R.styleable.ScrollRuler_srLineColor, dfColor);
        pixel = (int) typedArray.getDimension(R.styleable.ScrollRuler_srPixel, 15);
        step = typedArray.getInt(R.styleable.ScrollRuler_srStep, 100);
        int textSize = (int) typedArray.getDimension(R.styleable.ScrollRuler_srTextSize, 30);
        int textColor = typedArray.getColor(R.styleable.ScrollRuler_srTextColor, dfColor);
        lineHeight = (int) typedArray.getDimension(R.styleable.ScrollRuler_srLineHeight, 20);
        lineToText = (int) typedArray.getDimension(R.styleable.ScrollRuler_srLineToText, 30);
        minVelocity = typedArray.getInt(R.styleable.ScrollRuler_srMinVelocity, 500);
        animTime = typedArray.getInt(R.styleable.ScrollRuler_srAnimTime, 2000);
        isTop = typedArray.getBoolean(R.styleable.ScrollRuler_srIsTop, false);
        scroller = new Scroller(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        lPaint = new Paint();
        lPaint.setAntiAlias(true);
        lPaint.setColor(lineColor);
        lPaint.setStrokeWidth(lineWidth);

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        tPaint.setTextAlign(Paint.Align.CENTER);
        tPaint.setColor(textColor);
        tPaint.setTextSize(textSize);
        tPaint.setStyle(Paint.Style.FILL);
        int begin = typedArray.getInt(R.styleable.ScrollRuler_srBegin, 0);
        int end = typedArray.getInt(R.styleable.ScrollRuler_srEnd, 1000);
        setRange(begin, end, false);
        linearGradient = new LinearGradient(Color.rgb(52, 176, 225), Color.rgb(242, 20, 88));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used directly whatever the mode, so an AT_MOST spec yields the parent's
        // limit.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        startY = 0;
        halfWidth = mWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScale(canvas);
        drawLineIndicate(canvas);
    }

    private void drawScale(Canvas canvas) {
        lPaint.setStrokeWidth(lineWidth);
        if (onRulerValueChangeListener != null) {
            // The listener only hears values while the centre's ruler pixel lies within
            // 0..sumPixel.
            if (sumMoveX <= halfWidth && -sumMoveX <= sumPixel - halfWidth) {
                int index = (-sumMoveX + halfWidth) / pixel;
                int text = index * step + beginValue;
                if (lastRulerValue != text && text >= beginValue && text <= endValue) {
                    lastRulerValue = text;
                    onRulerValueChangeListener.value(getFilterData(text));
                }
            }
        }
        // Scans every column; a tick is drawn only where the ruler pixel is a multiple of pixel
        // and its value is in range. Example: pixel 15, step 100, begin 0, sumMoveX 200, i 230
        // gives ruler pixel 30, value 200, a short tick.
        for (int i = 0; i < mWidth; i++) {
            int lineStartY = startY + lineHeight;
            if ((-sumMoveX + i) % (pixel * 5) == 0) {
                lineStartY += lineHeight;
            }
            int text = (-sumMoveX + i) / pixel * step + beginValue;
            if (text >= beginValue && text <= endValue && (-sumMoveX + i) % pixel == 0) {
                // Columns left of centre take the gradient colour at fraction i * 2 / mWidth,
                // which runs from 0 up to just under 1; the rest use lineColor.
                if (i < mWidth / 2 && linearGradient != null) {
                    lPaint.setColor(linearGradient.getColor(i * 2.0f / mWidth));
                } else {
                    lPaint.setColor(lineColor);
                }
                // Every fifth tick (every pixel * 5 ruler pixels) has lineStartY doubled, making
                // it a long tick.
                canvas.drawLine(i, isTop ? startY : mHeight, i,
                        isTop ? lineStartY : mHeight - lineStartY, lPaint);
            }
            // Labels fall on every tenth tick and show the filtered value; with step 100 that is
            // 0, 1000, 2000.
            if ((-sumMoveX + i) % (pixel * 10) == 0 && text >= beginValue && text <= endValue) {
                canvas.drawText(String.valueOf(getFilterData(text)), i, isTop ?
                        lineStartY + lineToText : mHeight - lineStartY - lineToText, tPaint);
            }
        }
    }

    /**
     * Draws the 2 px baseline and leaves lPaint's colour and width changed, which is why drawScale
     * resets the width first.
     */
    private void drawLineIndicate(Canvas canvas) {
        lPaint.setColor(lineColor);
        lPaint.setStrokeWidth(2f);
        canvas.drawLine(0, isTop ? 0 : mHeight, mWidth, isTop ? 0 : mHeight, lPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tracker is obtained lazily and released by recycleVelocityTracker after a fling starts
        // or a correction runs.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            vCount = 0;
        }
        velocityTracker.addMovement(event);
        vCount++;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // downX is reset after each applied move, so moveX is the change since the previous
                // event.
                int moveX = (int) (event.getX() - downX);
                if (lastMoveX != moveX) {
                    sumMoveX += moveX;
                    if (moveX < 0) {
                        isLeft = true;
                        // Dragging the ruler's end past the centre's far side, or its start past
                        // the right edge, stops the drag and settles it.
                        if (-sumMoveX > sumPixel) {
                            correct();
                            return true;
                        }
                    } else {
                        isLeft = false;
                        if (sumMoveX >= mWidth) {
                            correct();
                            return true;
                        }
                    }
                    lastMoveX = moveX;
                    downX = event.getX();
                    invalidate();
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A fling is considered only when the centre is still inside the ruler on release.
                if (sumMoveX <= halfWidth && -sumMoveX + halfWidth <= sumPixel) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    if (vCount >= 4 && Math.abs(vX) >= minVelocity) {
                        float maxVelocity = 3000f;
                        // Speed is capped at 3000 and the sign always made negative; the real
                        // direction comes from isLeft.
                        int initVelocityX = -(int) Math.min(Math.abs(vX), maxVelocity);
                        // The scroller's x only serves as a per-frame step that decays toward
                        // zero; with pixel 15 it starts at 30.
                        scroller.fling(pixel * 2, 0, initVelocityX, 0, 0, mWidth, 0, 0);
                        recycleVelocityTracker();
                    } else {
                        correct();
                        return true;
                    }
                } else {
                    correct();
                    return true;
                }
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        boolean scrolling = scroller.computeScrollOffset();
        if (scrolling) {
            scrollFlag = true;
            // Each frame moves the offset by the scroller's current x, capped at five ticks.
            int currX = Math.min(pixel * 5, scroller.getCurrX());
            // Running past either end aborts the fling and settles instead.
            if (sumMoveX >= mWidth) {
                scroller.abortAnimation();
                correct();
                return;
            } else if (-sumMoveX >= sumPixel) {
                scroller.abortAnimation();
                correct();
                return;
            }
            if (isLeft) {
                sumMoveX -= currX;
            } else {
                sumMoveX += currX;
            }
            invalidate();
        }
        // Runs once after the last fling frame.
        if (!scrolling && scrollFlag) {
            scrollFlag = false;
            correct();
        }
    }

    /**
     * Out of range on the left, animates the offset back to halfWidth; out of range on the right,
     * back to halfWidth - sumPixel; otherwise snaps to the nearest tick and reports. Duration
     * scales with overshoot up to animTime: halfWidth 500, sumMoveX 750, animTime 2000 gives 1000
     * ms.
     */
    private void correct() {
        if (sumMoveX > halfWidth) {
            // isAnim keeps a second settle animator from starting while one is running.
            if (isAnim) return;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(sumMoveX, halfWidth);
            if (sumMoveX - halfWidth < halfWidth) {
                valueAnimator.setDuration(animTime * (sumMoveX - halfWidth) / halfWidth);
            } else {
                valueAnimator.setDuration(animTime);
            }
            valueAnimator.setInterpolator(mInterpolator);
            valueAnimator.addListener(this);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sumMoveX = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.start();
        } else if (-sumMoveX + halfWidth > sumPixel) {
            if (isAnim) return;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(sumMoveX, halfWidth - sumPixel);
            if (-sumMoveX + halfWidth - sumPixel < halfWidth) {
                valueAnimator.setDuration(animTime * (-sumMoveX + halfWidth - sumPixel) / halfWidth);
            } else {
                valueAnimator.setDuration(animTime);
            }
            valueAnimator.addListener(this);
            valueAnimator.setInterpolator(mInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sumMoveX = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.start();
        } else {
            // In range: no animation, so the selection is reported here, after snapping.
            checkOutData();
            if (onRulerValueSelectedListener != null) {
                onRulerValueSelectedListener.value(getFilterData((-sumMoveX + halfWidth) / pixel * step + beginValue));
            }
        }

        recycleVelocityTracker();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
            vCount = 0;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isAnim = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isAnim = false;
        if (onRulerValueSelectedListener != null) {
            onRulerValueSelectedListener.value(getFilterData((-sumMoveX + halfWidth) / pixel * step + beginValue));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isAnim = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        isAnim = true;
    }

    // 将滑动距离对齐到最近的刻度
    private void checkOutData() {
        if (sumMoveX < halfWidth || -sumMoveX + halfWidth < sumPixel) {
            int dx = -sumMoveX + halfWidth;
            int mod = dx % pixel;
            if (mod != 0) {
                if (mod > pixel / 2) {
                    dx += (pixel - mod);
                } else {
                    dx -= mod;
                }
            }
            // Converts the rounded centre pixel back into an offset.
            sumMoveX = -(dx - halfWidth);
            postInvalidate();
        }
    }

    /**
     * The shown value is reverse-filtered here, and the offset is set inside a Runnable posted to
     * the view's queue; the caller's runnable runs after the listener and before the redraw.
     */
    private void postSelectItem(int position, final Runnable runnable) {
        final int realPosition = getReverseFilterData(position);
        post(new Runnable() {
            @Override
            public void run() {
                // A value between ticks selects the tick below, and the listener hears that tick.
                // Example: realPosition 350, beginValue 0, step 100, pixel 15 puts the centre 45 px
                // from the start.
                sumMoveX = halfWidth - (realPosition - beginValue) / step * pixel;
                if (onRulerValueSelectedListener != null) {
                    onRulerValueSelectedListener.value(getFilterData(getSelectItem()));
                }
                if (runnable != null) {
                    runnable.run();
                }
                postInvalidate();
            }
        });
    }

    /**
     * Returns data unchanged when no filter is set.
     */
    private int getFilterData(int data) {
        if (dataFilter != null) {
            return dataFilter.filter(data);
        } else {
            return data;
        }
    }

    /**
     * Returns data unchanged when no filter is set.
     */
    private int getReverseFilterData(int data) {
        if (dataFilter != null) {
            return dataFilter.reverseFilter(data);
        } else {
            return data;
        }
    }

    /**
     * Replaces the colours used for ticks left of centre and redraws.
     */
    public void setGradientColor(int color1, int color2) {
        linearGradient = new LinearGradient(color1, color2);
        invalidate();
    }

    /**
     * position is a shown value, so it is kept inside the shown range.
     */
    public void setSelectItem(int position, final Runnable runnable) {
        if (position < getFilterData(beginValue)) {
            position = getFilterData(beginValue);
        }
        postSelectItem(position > getFilterData(endValue) ? getFilterData(endValue) : position, runnable);
    }

    public void setSelectItem(int position) {
        setSelectItem(position, null);
    }

    /**
     * Returns the internal, unfiltered value at the centre; integer division rounds toward zero
     * between ticks.
     */
    public int getSelectItem() {
        return (-sumMoveX + halfWidth) / pixel * step + beginValue;
    }

    public void setRange(int begin, int end) {
        setRange(begin, end, true);
    }

    /**
     * Takes shown values and reverse-filters them, so a filter must be set first to affect the
     * bounds. Example: 0..1000, step 100, pixel 15 gives sumPixel 150.
     */
    public void setRange(int begin, int end, boolean isFlush) {
        beginValue = getReverseFilterData(begin);
        endValue = getReverseFilterData(end);
        sumPixel = (endValue - beginValue) / step * pixel;
        if (isFlush) {
            invalidate();
        }
    }

    /**
     * Once a pressed finger moves at least MIN_DX pixels horizontally, asks viewGroup to stop
     * intercepting, at most once per gesture.
     */
    public void disallowInterceptWhenTouch(final ViewGroup viewGroup) {
        setOnTouchListener(new OnTouchListener() {
            final int MIN_DX = 3;
            float downX;
            boolean canIntercept = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is masked so pointer index bits do not hide the action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        if (canIntercept
                                && Math.abs(event.getX() - downX) >= MIN_DX) {
                            canIntercept = false;
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        canIntercept = true;
                        downX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        canIntercept = false;
                        break;
                }
                // Returning false lets onTouchEvent still receive every event.
                return false;
            }
        });
    }

    /**
     * Called from onDraw each time a new in-range value reaches the centre.
     */
    public void setOnRulerValueChangeListener(RulerValue onRulerValueChangeListener) {
        this.onRulerValueChangeListener = onRulerValueChangeListener;
    }

    /**
     * Called after a settle, on animation end and after setSelectItem.
     */
    public void setOnRulerValueSelectedListener(RulerValue onRulerValueSelectedListener) {
        this.onRulerValueSelectedListener = onRulerValueSelectedListener;
    }

    /**
     * Bounds already set are not recomputed with the new filter.
     */
    public void setDataFilter(DataFilter dataFilter) {
        this.dataFilter = dataFilter;
    }

    /**
     * Receives filtered values.
     */
    public interface RulerValue {
        void value(int value);
    }
}
