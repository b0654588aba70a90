package com.talritor.reader.ui.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.talritor.reader.R;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.ui.readview.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pribenix.common.util_lib.ToastUtil;

/**
 * The reader's page view. It lays the cached text of a chapter out into pages for its size and
 * font, draws the page with a title line and a battery, clock and page line, and turns pages on
 * taps (left or right third; the centre third toggles the bars) and horizontal swipes, crossing
 * into the previous or next chapter. Every page shown is saved as the book's read progress.
 * Subclasses draw the page turn from mCurPageBitmap (the page before) and mNextPageBitmap (the
 * page after) while mTouch moves from actiondownX by up to one screen width.
 */
public abstract class BaseReadView extends View {

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected PointF mTouch = new PointF();
    /** x and y of the touch-down that started the turn. */
    protected float actiondownX;
    protected float actiondownY;
    /** Offset of the finger from the page edge the turn pulls: the right edge forward, the left back. */
    protected float touch_down;
    protected Scroller mScroller;
    protected Bitmap mCurPageBitmap;
    protected Bitmap mNextPageBitmap;
    /** Direction of the running turn: true for the next page. */
    protected boolean turnNext;
    /** True once init has been called. */
    public boolean isPrepared;

    private final String bookId;
    private final List<ChapterBean> chaptersList;
    private final OnReadStateChangeListener listener;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float margin, headerHeight, footerHeight, lineHeight, density;
    private final int touchSlop;
    private int bgColor;
    private int battery = 100;
    private String time = new SimpleDateFormat("HH:mm").format(new Date());

    private Chapter current, target;
    private int currentPage, targetPage;
    private boolean moved, turning;
    private int pendingChapter, pendingStart;

    /** A chapter laid out into pages of lines; starts holds each page's offset in text. */
    private static class Chapter {
        int no;
        String title, text;
        List<List<String>> pages = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
    }

    /**
     * Keeps chaptersList itself: the activity fills and clears that list in place.
     */
    public BaseReadView(Context context, String bookId, List<ChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context);
        this.bookId = bookId;
        this.chaptersList = chaptersList;
        this.listener = listener;
        density = getResources().getDisplayMetrics().density;
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * sp);
        titlePaint.setTextSize(12 * sp);
        margin = 16 * density;
        headerHeight = 40 * density;
        footerHeight = 36 * density;
        lineHeight = textPaint.getTextSize() * 1.6f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        setTheme(0);
    }

    /**
     * Shows chapter (1-based), at the saved page when the saved progress is in this chapter.
     */
    public void init(int theme, int chapter) {
        isPrepared = true;
        setTheme(theme);
        int[] progress = SettingManager.getInstance().getReadProgress(bookId);
        open(chapter, progress[0] == chapter ? progress[1] : 0);
    }

    public void jumpToChapter(int chapter) {
        open(chapter, 0);
    }

    /**
     * 5 is the night theme; anything else is the day theme.
     */
    public void setTheme(int theme) {
        bgColor = getResources().getColor(theme == 5 ? R.color.read_bg_night : R.color.read_bg_day);
        redraw();
    }

    public void setTextColor(int textColor, int titleColor) {
        textPaint.setColor(textColor);
        titlePaint.setColor(titleColor);
        batteryPaint.setColor(titleColor);
        redraw();
    }

    /**
     * Lays the pages out again when the view's size has changed, keeping the page in view.
     */
    public void initSizeChanged() {
        resize(getWidth(), getHeight());
    }

    public void setBattery(int level) {
        battery = Math.max(0, Math.min(100, level));
        redraw();
    }

    public void setTime(String time) {
        this.time = time;
        redraw();
    }

    /**
     * Draws a page turn from mCurPageBitmap to mNextPageBitmap at mTouch.
     */
    protected abstract void drawTurn(Canvas canvas);

    /**
     * Moves mTouch on from where it is to the end of the turn: one screen width from actiondownX.
     */
    protected void startAnimation() {
        float end = turnNext ? actiondownX - mScreenWidth : actiondownX + mScreenWidth;
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, (int) (end - mTouch.x), 0, 400);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurPageBitmap == null) return;
        if (turning) {
            drawTurn(canvas);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mTouch.set(mScroller.getCurrX(), mScroller.getCurrY());
            if (mScroller.isFinished()) endTurn();
            else postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (turning) {
                    mScroller.abortAnimation();
                    endTurn();
                }
                actiondownX = x;
                actiondownY = e.getY();
                mTouch.set(x, actiondownY);
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(x - actiondownX) > touchSlop || Math.abs(e.getY() - actiondownY) > touchSlop)) {
                    moved = true;
                    if (current != null && Math.abs(x - actiondownX) > touchSlop) startTurn(x < actiondownX);
                }
                if (turning) {
                    mTouch.set(x, e.getY());
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (current != null && x < mScreenWidth / 3f) {
                        if (startTurn(false)) finishTurn(true);
                    } else if (current != null && x > mScreenWidth * 2 / 3f) {
                        if (startTurn(true)) finishTurn(true);
                    } else {
                        listener.onCenterClick();
                    }
                } else if (turning) {
                    mTouch.set(x, e.getY());
                    finishTurn(turnNext ? x < actiondownX : x > actiondownX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (turning) finishTurn(false);
                break;
        }
        return true;
    }

    private void open(int chapter, int startPos) {
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            // Not laid out yet: resize opens it.
            pendingChapter = chapter;
            pendingStart = startPos;
            return;
        }
        pendingChapter = 0;
        if (turning) {
            mScroller.abortAnimation();
            turning = false;
        }
        Chapter c = load(chapter);
        if (c == null) {
            failed(chapter);
            return;
        }
        current = c;
        currentPage = pageAt(c, startPos);
        shown(true);
    }

    /**
     * Prepares the page before or after the current one as the turn's target and starts the turn.
     */
    private boolean startTurn(boolean next) {
        BookStatus status = prepare(next);
        if (status == BookStatus.NO_NEXT_PAGE) ToastUtil.showToast("已经是最后一页了");
        if (status == BookStatus.NO_PRE_PAGE) ToastUtil.showToast("已经是第一页了");
        if (status != BookStatus.LOAD_SUCCESS) return false;
        turnNext = next;
        turning = true;
        touch_down = actiondownX - (next ? mScreenWidth : 0);
        drawPage(mNextPageBitmap, target, targetPage);
        listener.onFlip();
        return true;
    }

    private BookStatus prepare(boolean next) {
        int page = currentPage + (next ? 1 : -1);
        if (page >= 0 && page < current.pages.size()) {
            target = current;
            targetPage = page;
            return BookStatus.LOAD_SUCCESS;
        }
        int no = current.no + (next ? 1 : -1);
        if (no < 1 || (!chaptersList.isEmpty() && no > chaptersList.size())) {
            return next ? BookStatus.NO_NEXT_PAGE : BookStatus.NO_PRE_PAGE;
        }
        Chapter c = load(no);
        if (c == null) {
            failed(no);
            return next ? BookStatus.NEXT_CHAPTER_LOAD_FAILURE : BookStatus.PRE_CHAPTER_LOAD_FAILURE;
        }
        target = c;
        targetPage = next ? 0 : c.pages.size() - 1;
        return BookStatus.LOAD_SUCCESS;
    }

    /**
     * Commits the turn (the target page becomes the current one) or lets it spring back.
     */
    private void finishTurn(boolean commit) {
        if (commit) {
            boolean chapterChanged = target != current;
            current = target;
            currentPage = targetPage;
            shown(chapterChanged);
            startAnimation();
        } else {
            mScroller.startScroll((int) mTouch.x, (int) mTouch.y, (int) (actiondownX - mTouch.x), 0, 300);
        }
        invalidate();
    }

    private void endTurn() {
        turning = false;
        target = null;
        redraw();
    }

    /**
     * Saves the progress and reports the page now current.
     */
    private void shown(boolean chapterChanged) {
        SettingManager.getInstance().saveReadProgress(bookId, current.no, current.starts.get(currentPage),
                currentPage + 1 < current.starts.size() ? current.starts.get(currentPage + 1) : current.text.length());
        redraw();
        if (chapterChanged) listener.onChapterChanged(current.no);
        listener.onPageChanged(current.no, currentPage);
    }

    /**
     * Asks the activity for a chapter that is not cached; it can only fetch chapters in its list.
     */
    private void failed(int chapter) {
        if (chapter >= 1 && chapter <= chaptersList.size()) listener.onLoadChapterFailure(chapter);
    }

    private void resize(int w, int h) {
        if (w <= 0 || h <= 0 || (w == mScreenWidth && h == mScreenHeight)) return;
        mScreenWidth = w;
        mScreenHeight = h;
        mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mScroller.abortAnimation();
        turning = false;
        if (pendingChapter > 0) {
            open(pendingChapter, pendingStart);
        } else if (current != null) {
            int start = current.starts.get(currentPage);
            paginate(current);
            currentPage = pageAt(current, start);
        }
        redraw();
    }

    private Chapter load(int no) {
        String text = CacheManager.getInstance().getChapterText(bookId, no);
        if (text == null) return null;
        Chapter c = new Chapter();
        c.no = no;
        c.title = no <= chaptersList.size() ? chaptersList.get(no - 1).title : "";
        c.text = StringUtils.formatContent(text);
        paginate(c);
        return c;
    }

    private void paginate(Chapter c) {
        c.pages.clear();
        c.starts.clear();
        float width = mScreenWidth - 2 * margin;
        int linesPerPage = Math.max(1, (int) ((mScreenHeight - headerHeight - footerHeight) / lineHeight));
        List<String> page = new ArrayList<>();
        int pageStart = 0, pos = 0;
        for (String para : c.text.split("\n")) {
            if (!para.replace("\u3000", "").trim().isEmpty()) {
                for (int i = 0; i < para.length(); ) {
                    int n = Math.max(1, textPaint.breakText(para, i, para.length(), true, width, null));
                    if (page.size() == linesPerPage) {
                        c.pages.add(page);
                        c.starts.add(pageStart);
                        page = new ArrayList<>();
                        pageStart = pos + i;
                    }
                    page.add(para.substring(i, i + n));
                    i += n;
                }
            }
            pos += para.length() + 1;
        }
        c.pages.add(page);
        c.starts.add(pageStart);
    }

    private static int pageAt(Chapter c, int pos) {
        int page = 0;
        while (page + 1 < c.starts.size() && c.starts.get(page + 1) <= pos) page++;
        return page;
    }

    private void redraw() {
        if (!turning) drawPage(mCurPageBitmap, current, currentPage);
        invalidate();
    }

    private void drawPage(Bitmap bitmap, Chapter c, int page) {
        if (bitmap == null) return;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        if (c == null) return;
        float width = mScreenWidth - 2 * margin;
        canvas.drawText(TextUtils.ellipsize(c.title == null ? "" : c.title, titlePaint, width, TextUtils.TruncateAt.END).toString(),
                margin, headerHeight / 2 + titlePaint.getTextSize() / 2, titlePaint);
        float y = headerHeight + textPaint.getTextSize();
        for (String line : c.pages.get(page)) {
            canvas.drawText(line, margin, y, textPaint);
            y += lineHeight;
        }
        // Status line: battery, clock, page number.
        float base = mScreenHeight - footerHeight / 2 + titlePaint.getTextSize() / 2;
        float top = base - titlePaint.getTextSize() * 0.85f, bw = 22 * density, bh = titlePaint.getTextSize() * 0.85f;
        batteryPaint.setStyle(Paint.Style.STROKE);
        batteryPaint.setStrokeWidth(density);
        canvas.drawRect(new RectF(margin, top, margin + bw, top + bh), batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(margin + bw, top + bh / 3, margin + bw + 2 * density, top + bh * 2 / 3, batteryPaint);
        canvas.drawRect(margin + 2 * density, top + 2 * density, margin + 2 * density + (bw - 4 * density) * battery / 100f,
                top + bh - 2 * density, batteryPaint);
        canvas.drawText(time, margin + bw + 8 * density, base, titlePaint);
        String number = (page + 1) + "/" + c.pages.size();
        canvas.drawText(number, mScreenWidth - margin - titlePaint.measureText(number), base, titlePaint);
    }
}
