/*
 * Shows results for one query carried in the title extra. loadData shows the loading state and
 * asks the presenter for results. setView uses the query as the screen title and sets up the list,
 * and setSearchResult fills the list and shows an empty state when nothing came back. The search
 * button reissues the same query without showing the loading state again.
 */
package com.talritor.reader.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.search.adapter.SearchResultAdapter;
import com.talritor.reader.module.search.bean.SearchResultBean;
import com.talritor.reader.module.search.presenter.SearchResultPresenter;
import com.talritor.reader.module.search.presenter.SearchResultViewer;
import com.talritor.reader.utils.StatusViewUtils;

import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.util_lib.java.CollectionUtils;

public class SearchResultActivity extends BaseBarActivity implements SearchResultViewer
{
    @PresenterLifeCycle
    SearchResultPresenter presenter = new SearchResultPresenter(this);

    /**
     * Holds the search query, which serves both as the screen title and as the search argument.
     */
    private static final String ARGS_TITLE = "title";

    public static Intent newSearchIntent(Context context, String title) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(ARGS_TITLE, title);
        return intent;
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_book_search_result;
    }

    private SearchResultAdapter mSearchResultAdapter;

    @Override
    protected void loadData() {
        StatusViewUtils.statusLoading(bindView(R.id.status_layout));

        presenter.getSearchResult(getIntent().getStringExtra(ARGS_TITLE));
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result_view);

        // 搜索关键字
        setTitle(getIntent().getStringExtra(ARGS_TITLE));

        // 返回
        bindView(R.id.share_element_transition_view, (view)-> onBackPressed());

        RecyclerView searchList = bindView(R.id.search_result_list);
        searchList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mSearchResultAdapter = new SearchResultAdapter(getActivity());
        searchList.setAdapter(mSearchResultAdapter);

        // Always sends the launch extra, so this acts as a retry of the same query.
        bindView(R.id.action_search_btn, (view)-> presenter.getSearchResult(getIntent().getStringExtra(ARGS_TITLE)));
    }

    @Override
    public void setSearchResult(List<SearchResultBean> data) {
        mSearchResultAdapter.setCollection(data);
        // The status layout is made visible only when data is empty, showing the no-results text
        // and icon. Non-empty data hides it, replacing the loading state.
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout, CollectionUtils.isEmpty(data)), "没有搜索结果", R.drawable.ic_search_no_result);
    }
}
