/*
 * Lists the alternative sources for one book and lets the user switch to another. setView reads
 * the book id and current web id from the launching intent, then attaches an adapter that marks
 * the current source. loadData asks the presenter for the list, which comes back through
 * setSourceList. Picking a different source, once confirmed in a dialog, deletes the book's local
 * directory and finishes with RESULT_OK and the new web id. Picking the source already in use just
 * finishes.
 */
package com.talritor.reader.module.book_source;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.book_source.adapter.BookSourceAdapter;
import com.talritor.reader.module.book_source.bean.SourceInfoBean;
import com.talritor.reader.module.book_source.presenter.BookSoucePresenter;
import com.talritor.reader.module.book_source.presenter.BookSouceViewer;
import com.talritor.reader.ui.readview.utils.FileUtils;

import java.io.IOException;
import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public class BookSouceActivity extends BaseBarActivity implements BookSouceViewer {

    @PresenterLifeCycle
    BookSoucePresenter presenter = new BookSoucePresenter(this);

    /**
     * Builds the launch intent. changeSource reuses the same webId key for its result intent, so
     * callers read the chosen source back under it.
     */
    public static Intent newIntent(Context context, String bookId, String webId) {
        Intent intent = new Intent(context, BookSouceActivity.class);
        intent.putExtra(ARGS_WEB_ID, webId);
        intent.putExtra(ARGS_BOOK_ID, bookId);
        return intent;
    }

    private BookSourceAdapter mBookSourceAdapter;
    private String mWebId;
    private String mBookId;

    private static final String ARGS_WEB_ID = "webId";
    private static final String ARGS_BOOK_ID = "bookId";

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_souce_view);
        setTitle("换源");
        // Both extras are read before the adapter is built because the adapter needs the current
        // web id to place its check mark.
        mBookId = getIntent().getStringExtra(ARGS_BOOK_ID);
        mWebId = getIntent().getStringExtra(ARGS_WEB_ID);
        RecyclerView lvBookSource = bindView(R.id.lv_book_source);
        lvBookSource.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mBookSourceAdapter = new BookSourceAdapter(getActivity(), mWebId);
        lvBookSource.setAdapter(mBookSourceAdapter);
    }

    @Override
    protected void loadData() {
        presenter.getSourceList(mBookId);
    }

    @Override
    public void setSourceList(List<SourceInfoBean> sourceInfoBeans) {
        // A null list is counted as 0, and a list of three entries puts 3 into the count text.
        bindText(R.id.tv_source_count, "共" + (sourceInfoBeans == null ? 0 : sourceInfoBeans.size()) + "个源");
        mBookSourceAdapter.setCollection(sourceInfoBeans);

        mBookSourceAdapter.setItemClickListener((position, info) -> {

            if (!mWebId.equals(info.webId)) {
                new MessageStyleDialog(getActivity())
                        .setTitle("确认更换书源？")
                        .setMessage("更换书源将清除本地缓存")
                        .setPositiveButton("确认", v -> changeSource(info.webId))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }

            // Tapping the source already in use finishes without setResult, so the caller gets the
            // default RESULT_CANCELED and no cache is touched.
            finish();
        });

    }

    private void changeSource(String newSource) {
        mWebId = newSource;
        try {
            // A failed delete is only logged; the switch still completes and returns the new web
            // id.
            FileUtils.deleteFileOrDirectory(FileUtils.getBookDir(mBookId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra(ARGS_WEB_ID, mWebId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_white;
    }

}
