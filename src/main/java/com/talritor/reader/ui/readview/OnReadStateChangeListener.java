/*
 * Callbacks the reading view uses to report navigation, load failures, centre taps and flips.
 */
package com.talritor.reader.ui.readview;

public interface OnReadStateChangeListener {

    void onChapterChanged(int chapterIndex);

    void onPageChanged(int chapterIndex, int page);

    void onLoadChapterFailure(int chapterIndex);

    void onCenterClick();

    void onFlip();

}
