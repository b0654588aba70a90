package com.talritor.reader.ui.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.talritor.reader.module.book_chapters.bean.ChapterBean;

import java.util.List;

/**
 * Sliding pages: the turning page slides off to the left over the next one, or the previous page
 * slides in from the left over the current one, with a shadow at its right edge.
 */
public class OverlappedWidget extends BaseReadView {

    private final Paint shadowPaint = new Paint();

    public OverlappedWidget(Context context, String bookId, List<ChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        int w = mScreenWidth;
        float dx = turnNext ? Math.max(-w, Math.min(0, mTouch.x - actiondownX)) : Math.max(0, Math.min(w, mTouch.x - actiondownX));
        Bitmap front = turnNext ? mCurPageBitmap : mNextPageBitmap;
        float left = turnNext ? dx : dx - w;
        canvas.drawBitmap(turnNext ? mNextPageBitmap : mCurPageBitmap, 0, 0, null);
        canvas.drawBitmap(front, left, 0, null);
        float shadow = 20 * getResources().getDisplayMetrics().density;
        shadowPaint.setShader(new LinearGradient(left + w, 0, left + w + shadow, 0, 0x55000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(left + w, 0, left + w + shadow, mScreenHeight, shadowPaint);
    }
}
