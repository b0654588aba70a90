/*
 * Shows a book's chapter list over the reader and hands the chosen chapter back as a result.
 * setView fills the list from the cached table of contents, and loadData either shows that cached
 * list with the title from the intent or asks the presenter to fetch one; both paths reach
 * setChaptersList, which keeps the chapters in mBookChapterBean.list for the sort button. The
 * panel slides in when built and slides out with a fade before finishing.
 */
package com.talritor.reader.module.book_chapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.book_chapters.adapter.ChapterAdapter;
import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_chapters.presenter.BookChaptersPresenter;
import com.talritor.reader.module.book_chapters.presenter.BookChaptersViewer;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.utils.StatusViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.CollectionUtils;

/**
 * 阅读器-书籍目录页
 */
public class BookReadChaptersActivity extends BaseActivity implements BookChaptersViewer {

    private static final String ARGS_BOOK_ID = "bookId";
    private static final String ARGS_WEB_ID = "webId";
    /**
     * Result extra holding the picked chapter id for the calling screen.
     */
    private static final String ARGS_CHAPTER_ID = "chapterId";
    private static final String ARGS_BOOK_TITLE = "bookTitle";

    private String                 mBookId;
    private String                 mWebId;
    private boolean                isReverse;
    private ChapterAdapter         mChapterAdapter;
    private RecyclerView           chaptersList;
    @PresenterLifeCycle
    BookChaptersPresenter presenter;
    /**
     * Its list is the same object as mChapterList once setView runs, so both names see every
     * change.
     */
    private BookChapterBean mBookChapterBean = new BookChapterBean();
    private List<ChapterBean> mChapterList = new ArrayList<>();

    public BookReadChaptersActivity() {
        presenter = new BookChaptersPresenter(this);
    }

    public static Intent newIntent(Context context, String bookId, String webId, String bookTitle) {
        Intent intent = new Intent(context, BookReadChaptersActivity.class);
        intent.putExtra(ARGS_WEB_ID, webId);
        intent.putExtra(ARGS_BOOK_ID, bookId);
        intent.putExtra(ARGS_BOOK_TITLE, bookTitle);
        return intent;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mChapterAdapter != null) {
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_read_chapters_view);
        mBookId = getIntent().getStringExtra(ARGS_BOOK_ID);
        mWebId = getIntent().getStringExtra(ARGS_WEB_ID);
        // Aliasing first and then filling from the cache puts the cached chapters in the one list
        // that loadData tests and the sort button reverses.
        mBookChapterBean.list = mChapterList;
        mBookChapterBean.list.addAll(CacheManager.getInstance().getTocList(getActivity(),mBookId));
        chaptersList = bindView(R.id.lv_book_contents_list);
        chaptersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mChapterAdapter = new ChapterAdapter(getActivity(), mBookId);
        chaptersList.setAdapter(mChapterAdapter);
        // Tapping the dimmed background closes without setting a result, so the caller gets the
        // default canceled result.
        bindView(R.id.view_background, view -> activityFinishAnimator());
        activityStartAnimator();
        TrackSensorsUtils.getInstance().statisContent("sdmfxs_catalog_pageview",
                SensorsMap.create().put("pageSource", "阅读器页面"));

        bindView(R.id.lin_sort, view -> {
            // Reverses the kept list in place and shows it; with no chapters the toggle does
            // nothing.
            if (!CollectionUtils.isEmpty(mBookChapterBean.list)) {
                Collections.reverse(mBookChapterBean.list);
                mChapterAdapter.setCollection(mBookChapterBean.list);
                isReverse = !isReverse;
                bindText(R.id.tv_sort, isReverse ? "正序" : "反序");
                getViewHolder().loadImage(R.id.iv_sort_tips, "", isReverse ? R.drawable.ic_book_chapters_zhengxu :  R.drawable.ic_book_chapters_zhengxu);
                // Back in normal order the view scrolls to the chapter matching the first element
                // of the saved read progress; reversed, it scrolls to the top.
                if (!isReverse) {
                    for (int i = 0; i < mBookChapterBean.list.size(); i++) {
                        if (SettingManager.getInstance().getReadProgress(mBookId)[0] == mBookChapterBean.list.get(i).id) {
                            chaptersList.scrollToPosition(i);
                        }
                    }
                } else {
                    chaptersList.scrollToPosition(0);
                }

            }
        });
    }

    @Override
    protected void loadData() {
        StatusViewUtils.statusLoading(bindView(R.id.status_layout));
        // A cached list skips the fetch: the presenter is asked only when the cache gave no
        // chapters.
        if (mBookChapterBean == null || CollectionUtils.isEmpty(mBookChapterBean.list)) {
            presenter.getBookContent(mBookId, mWebId);
        } else {
            setChaptersList(mBookChapterBean.list, getIntent().getStringExtra(ARGS_BOOK_TITLE));
        }

    }


    @Override
    public void setChaptersList(List<ChapterBean> list, String title) {
        // A fetched list is kept too, so the sort toggle reverses it.
        if (list != mBookChapterBean.list) {
            // The identity check matters on the cached path: there list is mBookChapterBean.list
            // itself, and clear() would empty it before addAll copied anything back.
            mBookChapterBean.list.clear();
            mBookChapterBean.list.addAll(list);
        }
        mChapterAdapter.setCollection(list);
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout, CollectionUtils.isEmpty(list)), "请点击重试或更换书源", view -> loadData());
        // Each chapter whose id equals the saved progress scrolls the list to it, so the last
        // match sets the position.
        for (int i = 0; i < list.size(); i++) {
            if (SettingManager.getInstance().getReadProgress(mBookId)[0] == list.get(i).id) {
                chaptersList.scrollToPosition(i);
            }
        }
        // Picking a chapter returns its id under "chapterId" with RESULT_OK, then closes through
        // the slide-out animation rather than at once.
        mChapterAdapter.setItemClickListener((postion, bean) -> {
            Intent intent = new Intent();
            intent.putExtra(ARGS_CHAPTER_ID, bean.id);
            setResult(Activity.RESULT_OK, intent);
            activityFinishAnimator();
        });
        setBookTitle(title);
    }

    @Override
    public void setErrorView(String errorText) {
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout), "请点击重试或更换书源", view -> loadData());
    }

    @Override
    public void setBookTitle(String bookTitle) {
        bindText(R.id.tv_book_name, bookTitle);
    }


    @Override
    public void onBackPressed() {
        // Back runs the slide-out instead of the default finish; the animation's end listener
        // calls finish().
        activityFinishAnimator();
    }

    /**
     * Set by the first close request so later back presses or taps during the slide-out start no
     * second animation and no second finish().
     */
    private boolean isAnimDismiss = false;

    private void activityStartAnimator() {
        // Slides the panel in from the left, starting shifted left by the screen width less 60dp
        // and moving to 0 over 350 ms; on a 1080 px screen at density 3 that is from -900 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bindView(R.id.fragment_container), "translationX",
                DensityUtil.dip2px(getActivity(), 60) - DensityUtil.getScreenWidth(), 0);
        animator.setDuration(350);
        animator.start();
    }

    private void activityFinishAnimator() {

        if (isAnimDismiss) return;
        isAnimDismiss = true;
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });
        // Moves the panel left by the full screen width while fading the background, both over 250
        // ms; the set ends after both, and only then does the activity finish.
        set.playTogether(
                ObjectAnimator.ofFloat(bindView(R.id.fragment_container), "translationX",
                        0, -DensityUtil.getScreenWidth()).setDuration(250),
                ObjectAnimator.ofFloat(bindView(R.id.view_background), "alpha", 1, 0).setDuration(250)
        );
        set.start();
    }

}
