/*
 * Every setter stores a field and asks for a redraw, and onDraw paints from those fields alone.
 * setProgress clamps the value and starts a short animation from the currently drawn position,
 * whose updates move shownProgress and redraw. The bar shape and text are drawn twice, once whole
 * and once clipped, so text crossing the fill edge changes colour. Call setMaxProgress before
 * setProgress, because clamping uses the max at that moment.
 */
package com.talritor.reader.module.update;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talritor.reader.R;

/**
 * A rounded button that doubles as a download progress bar. STATE_NORMAL draws a filled button with
 * its text; STATE_DOWNLOADING draws a light track filled up to progress/max (the fill slides to
 * each new value), the text in the main colour and white where it lies over the fill.
 */
public class AnimDownloadProgressButton extends View {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int mainColor;
    private int state = STATE_NORMAL;
    private int maxProgress = 100;
    private int progress;
    /** The fill's drawn position, sliding toward progress. */
    private float shownProgress;
    private CharSequence currentText = "";
    private ValueAnimator animator;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainColor = ContextCompat.getColor(context, R.color.main_color);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        // Kept at least 1 so the division in onDraw can never be by zero; a progress value already
        // set is not re-clamped here.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..maxProgress, so with a max of 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        if (animator != null) {
            // Cancelled first so the old listener stops writing shownProgress and the new slide
            // starts from where the fill is drawn now.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shownProgress, this.progress).setDuration(200);
        animator.addUpdateListener(a -> {
            shownProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public CharSequence getCurrentText() {
        return currentText;
    }

    public void setCurrentText(CharSequence text) {
        currentText = text == null ? "" : text;
        setContentDescription(currentText);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running slide so it does not keep invalidating a view that has left the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        // Half the height as corner radius gives fully rounded ends.
        float radius = getHeight() / 2f;
        String text = currentText.toString();
        // Centres the text vertically: ascent is negative and descent positive, so with height 40,
        // ascent -15 and descent 4 the baseline is 20 + 5.5 = 25.5.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        if (state == STATE_NORMAL) {
            fillPaint.setColor(mainColor);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            textPaint.setColor(0xFFFFFFFF);
            canvas.drawText(text, getWidth() / 2f, textY, textPaint);
            return;
        }
        // track, then the fill clipped to the progress
        fillPaint.setColor((mainColor & 0x00FFFFFF) | 0x33000000);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        textPaint.setColor(mainColor);
        canvas.drawText(text, getWidth() / 2f, textY, textPaint);
        // Fill width in pixels, e.g. width 300, shownProgress 40, max 100 gives 120.
        float right = getWidth() * shownProgress / maxProgress;
        // save and restore keep the clip from reaching anything drawn after this view.
        canvas.save();
        canvas.clipRect(0, 0, right, getHeight());
        fillPaint.setColor(mainColor);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        textPaint.setColor(0xFFFFFFFF);
        canvas.drawText(text, getWidth() / 2f, textY, textPaint);
        canvas.restore();
    }
}
