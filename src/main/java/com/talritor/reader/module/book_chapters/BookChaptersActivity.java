/*
 * Shows a book's chapter list. setView reads the book and source ids from the intent and wires the
 * list and sort button, loadData asks the presenter for chapters, and the presenter reports back
 * through setChaptersList, setErrorView or setBookTitle. chapterBeanList keeps a copy that the
 * sort button reverses in place, and tapping a chapter opens the reader at that chapter.
 */
package com.talritor.reader.module.book_chapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.book_chapters.adapter.ChapterAdapter;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_chapters.presenter.BookChaptersPresenter;
import com.talritor.reader.module.book_chapters.presenter.BookChaptersViewer;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.utils.StatusViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.java.CollectionUtils;

/**
 * 书籍目录页
 */
public class BookChaptersActivity extends BaseBarActivity implements BookChaptersViewer {

    /**
     * Extra keys read back in setView; newIntent must use the same ones.
     */
    private static final String ARGS_BOOK_ID = "bookId";
    private static final String ARGS_WEB_ID = "webId";

    private String                 mBookId;
    private String                 mWebId;
    private ChapterAdapter         mChapterAdapter;
    private RecyclerView           chaptersList;
    @PresenterLifeCycle
    BookChaptersPresenter presenter;
    /**
     * Private copy of the last loaded chapters; the sort toggle reverses this list, not the one
     * the presenter passed in.
     */
    private List<ChapterBean> chapterBeanList = new ArrayList<>();
    /**
     * True while chapterBeanList is in reversed order; flipped on each toggle.
     */
    private boolean isReverse;

    /**
     * The presenter is created here, before any lifecycle call, so loadData can use it.
     */
    public BookChaptersActivity() {
        presenter = new BookChaptersPresenter(this);
    }

    public static Intent newIntent(Context context, String bookId, String webId) {
        Intent intent = new Intent(context, BookChaptersActivity.class);
        intent.putExtra(ARGS_WEB_ID, webId);
        intent.putExtra(ARGS_BOOK_ID, bookId);
        return intent;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mChapterAdapter != null) {
            // Rebinds every row each time the screen comes back to the front.
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_chapters_view);
        mBookId = getIntent().getStringExtra(ARGS_BOOK_ID);
        mWebId = getIntent().getStringExtra(ARGS_WEB_ID);
        chaptersList = bindView(R.id.lv_book_contents_list);
        chaptersList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mChapterAdapter = new ChapterAdapter(getActivity(), mBookId);
        chaptersList.setAdapter(mChapterAdapter);
        TrackSensorsUtils.getInstance().statisContent("sdmfxs_catalog_pageview",
                  SensorsMap.create().put("pageSource", "书籍详情页"));
          bindView(R.id.lin_sort, view -> {
            // With no chapters loaded the toggle does nothing, so isReverse stays in step with the
            // list.
            if (!CollectionUtils.isEmpty(chapterBeanList)) {
                Collections.reverse(chapterBeanList);
                mChapterAdapter.setCollection(chapterBeanList);
                isReverse = !isReverse;
                // The label shows "正序" while the list is reversed and "反序" otherwise.
                bindText(R.id.tv_sort, isReverse ? "正序" : "反序");
                getViewHolder().loadImage(R.id.iv_sort_tips, "", isReverse ? R.drawable.ic_book_chapters_zhengxu :  R.drawable.ic_book_chapters_zhengxu);
                // Back in normal order the list scrolls to the chapter whose id equals the first
                // element of the saved read progress; each match scrolls, so the last one wins.
                // Reversed order scrolls to the top.
                if (!isReverse) {
                    for (int i = 0; i < chapterBeanList.size(); i++) {
                        if (SettingManager.getInstance().getReadProgress(mBookId)[0] == chapterBeanList.get(i).id) {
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
        // Shows the loading state until the presenter answers; the retry action of the empty state
        // calls back here.
        StatusViewUtils.statusLoading(bindView(R.id.status_layout));
        presenter.getBookContent(mBookId, mWebId);
    }


    @Override
    public void setChaptersList(List<ChapterBean> list, String title) {
        // Copies the incoming list so later sorting does not reorder the presenter's list.
        chapterBeanList.clear();
        chapterBeanList.addAll(list);
        mChapterAdapter.setCollection(list);
        for (int i = 0; i < list.size(); i++) {
            if (SettingManager.getInstance().getReadProgress(mBookId)[0] == list.get(i).id) {
                chaptersList.scrollToPosition(i);
            }
        }
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout, CollectionUtils.isEmpty(list)), "请点击重试或更换书源", view -> loadData());
        // Tapping a row opens the reader at that row's chapter id with the same book and source.
        mChapterAdapter.setItemClickListener((postion, bean) -> LauncherHelper.from(getActivity()).startActivity(BookReadActivity.newIntent(BookChaptersActivity.this.getActivity(), mBookId, bean.id, mWebId)));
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
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_book_contents;
    }

}
