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
 * Page curl: the turning page folds over along a vertical line that follows the finger, showing
 * its back (the mirrored page, washed out) and casting a shadow on the page beneath.
 */
public class PageWidget extends BaseReadView {

    private final Paint washPaint = new Paint();
    private final Paint shadowPaint = new Paint();

    public PageWidget(Context context, String bookId, List<ChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        int w = mScreenWidth, h = mScreenHeight;
        float dx = turnNext ? Math.max(-w, Math.min(0, mTouch.x - actiondownX)) : Math.max(0, Math.min(w, mTouch.x - actiondownX));
        // Forward the current page folds away; back the previous page unfolds over the current one.
        Bitmap front = turnNext ? mCurPageBitmap : mNextPageBitmap;
        Bitmap under = turnNext ? mNextPageBitmap : mCurPageBitmap;
        float fold = turnNext ? w + dx : dx;
        float edge = Math.max(0, 2 * fold - w);
        float shadow = Math.min(30 * getResources().getDisplayMetrics().density, w - fold);
        canvas.drawBitmap(under, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, fold, h);
        canvas.drawBitmap(front, 0, 0, null);
        canvas.restore();
        if (shadow > 0) {
            shadowPaint.setShader(new LinearGradient(fold, 0, fold + shadow, 0, 0x66000000, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(fold, 0, fold + shadow, h, shadowPaint);
        }
        // The back of the folded part: the page mirrored about the fold line.
        canvas.save();
        canvas.clipRect(edge, 0, fold, h);
        canvas.scale(-1, 1, fold, 0);
        canvas.drawBitmap(front, 0, 0, null);
        canvas.restore();
        washPaint.setColor(front.getPixel(0, 0) & 0x00FFFFFF | 0xD0000000);
        canvas.drawRect(edge, 0, fold, h, washPaint);
        shadowPaint.setShader(new LinearGradient(fold, 0, edge, 0, 0x33000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, fold, h, shadowPaint);
    }
}
