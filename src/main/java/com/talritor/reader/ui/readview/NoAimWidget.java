/*
 * Page turn animation for the overlapped reader with a fixed 700 ms slide. It chooses the scroll
 * direction from which half of the screen the touch began on.
 */
package com.talritor.reader.ui.readview;

import android.content.Context;

import com.talritor.reader.module.book_chapters.bean.ChapterBean;

import java.util.List;

public class NoAimWidget extends OverlappedWidget {

    public NoAimWidget(Context context, String bookId, List<ChapterBean> chaptersList, OnReadStateChangeListener listener) {
        super(context, bookId, chaptersList, listener);
    }

    @Override
    protected void startAnimation() {
        startAnimation(700);
    }

    protected void startAnimation(int animationSpeed){
        // If the touch starts on the right half, it scrolls from screen width plus touch_down back
        // to x = 0. Otherwise it scrolls from touch_down forward to the screen width.
        if (actiondownX > mScreenWidth / 2) {
            int dx = (int) (-(mScreenWidth + touch_down));
            mScroller.startScroll((int) (mScreenWidth + touch_down), (int) mTouch.y, dx, 0, animationSpeed);
        } else {
            int dx = (int) (mScreenWidth - touch_down);
            mScroller.startScroll((int) touch_down, (int) mTouch.y, dx, 0, animationSpeed);
        }
    }

}
