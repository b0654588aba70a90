/*
 * Search entry screen where the user types a query or taps a hot word and is sent to
 * SearchResultActivity with a shared-element transition. On each onResume the presenter is asked
 * for hot words and search history, which arrive through setSearchInfo. Confirming the delete
 * dialog calls deleteHistory, and cleanHistory hides the history section. A query passed in the
 * searchKey extra, at launch or through onNewIntent, is copied into the input box. The top button
 * acts as cancel while the trimmed input is empty.
 */
package com.talritor.reader.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.search.adapter.SearchHistoryAdapter;
import com.talritor.reader.module.search.bean.SearchInfoBean;
import com.talritor.reader.module.search.presenter.SearchBookPresenter;
import com.talritor.reader.module.search.presenter.SearchBookViewer;
import com.talritor.reader.module.search.ui.SearchHotItem;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.util_lib.device.SoftInputUtils;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.view.AutoLinefeedLayout;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public class SearchBookActivity extends BaseBarActivity implements SearchBookViewer
{
    private static final String ARGS_SEARCH_KEY = "searchKey";
    /**
     * Built with this activity as its SearchBookViewer, the interface whose setSearchInfo and
     * cleanHistory methods are implemented below.
     */
    @PresenterLifeCycle
    SearchBookPresenter presenter = new SearchBookPresenter(this);

    /**
     * Stores key under the searchKey extra, which initSearchEdit reads back to prefill the input.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, SearchBookActivity.class);
        intent.putExtra(ARGS_SEARCH_KEY, key);
        return intent;
    }

    @Override
    protected boolean darkMode() { return true; }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_book_search;
    }

    private TextView mSearchBtn;
    private EditText mSearchInput;
    private SearchHistoryAdapter mSearchHistoryAdapter;

    @Override
    protected void loadData() {}

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_book_view);

        // 返回
        bindView(R.id.action_back, (view)-> onBackPressed());

        // 顶部搜索按钮
        mSearchBtn = bindView(R.id.action_search_btn);
        // Empty trimmed input makes the button act as back, and its label then reads 取消. Otherwise
        // it searches the trimmed text and records a click event.
        mSearchBtn.setOnClickListener((v)->{
            if (TextUtil.isEmpty(mSearchInput.getText().toString().trim())) {
                onBackPressed();
            } else {
                goSearchResultPage(mSearchInput.getText().toString().trim());
                TrackSensorsUtils.getInstance().statisCount("sdmfxs_search_click");
            }
        });

        // 搜索输入框
        mSearchInput = bindView(R.id.action_search_input);
        mSearchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event)->{
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                // 前往搜索
                goSearchResultPage(mSearchInput.getText().toString().trim());
            }
            // Returning false leaves the action unconsumed. Any action other than search does
            // nothing here.
            return false;
        });
        // Registered before initSearchEdit runs, so a prefilled query also flips the button to 搜索
        // with the darker color.
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mSearchBtn.setText(TextUtil.isEmpty(mSearchInput.getText().toString().trim()) ? "取消" : "搜索");
                mSearchBtn.setTextColor(Res.color(TextUtil.isEmpty(mSearchInput.getText().toString().trim()) ? R.color.font_black_99 : R.color.font_black_33));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // 删除历史记录
        bindView(R.id.history_delete_btn, (View v)-> new MessageStyleDialog(getActivity())
                .setMessage("确认删除全部历史记录？")
                .setPositiveButton("确认", (View v2)-> presenter.deleteHistory())
                .setNegativeButton("取消", null)
                .show());

        // 初始化搜索输入框
        initSearchEdit(getIntent());

        // 历史列表
        RecyclerView searchList = bindView(R.id.lv_history_list);
        searchList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty, and rows arrive through setCollection in setSearchInfo.
        mSearchHistoryAdapter = new SearchHistoryAdapter(getActivity());
        searchList.setAdapter(mSearchHistoryAdapter);

        // 神策：搜索页面浏览
        TrackSensorsUtils.getInstance().statisContent("sdmfxs_search_pageview", SensorsMap.create()
                .put("pageSource", "书架页面")
        );
    }

    /**
     * A new searchKey replaces the input text only when it is non-empty; otherwise the current
     * text stays.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 重新接收到值则重新录入
        initSearchEdit(intent);
    }

    /**
     * 初始化搜索输入框
     * @param intent 入口数据
     */
    private void initSearchEdit(Intent intent) {
        // The extra is absent for launches without a key; getStringExtra then returns null, and
        // that null is passed on unchanged.
        String key = intent.getStringExtra(ARGS_SEARCH_KEY);
        setSearchEditText(key);
    }

    /**
     * 设置搜索输入框的值
     * @param text 搜索值
     */
    private void setSearchEditText(String text) {
        // Empty text leaves the current input untouched rather than clearing it.
        if (!TextUtil.isEmpty(text)) {
            mSearchInput.setText(text);
            // Moves the cursor to the end, so "abc" puts it at index 3 and further typing appends.
            mSearchInput.setSelection(text.length());
        }
    }

    /**
     * The keyboard is hidden whenever this screen pauses, for example when the result page opens,
     * and onResume shows it again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 隐藏键盘
        SoftInputUtils.hideSoftInput(mSearchInput);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the keyboard reopens and hot words and history
        // are requested again each time.
        super.onResume();

        // 显示键盘
        SoftInputUtils.showSoftInput(mSearchInput);

        // 加载数据
        presenter.getInfo();
    }

    /**
     * The hot-word title and the history section are each shown only when their list is non-empty.
     */
    @Override
    public void setSearchInfo(SearchInfoBean searchInfoBean) {

        // 热门搜索
        bindView(R.id.hot_search_title, !CollectionUtils.isEmpty(searchInfoBean.hotList));
        if (!CollectionUtils.isEmpty(searchInfoBean.hotList)){
            final AutoLinefeedLayout mGroup = bindView(R.id.hot_autoLinefeedLayout);
            // Clearing first keeps repeated calls, one per onResume, from stacking duplicate
            // hot-word chips.
            mGroup.removeAllViews();
            for(int i = 0; i < CollectionUtils.getSize(searchInfoBean.hotList); i++){
                // Captured as final so each chip's click handler searches and reports its own
                // word.
                final String text = searchInfoBean.hotList.get(i);
                mGroup.addView(new SearchHotItem(this.getActivity())
                        .setText(text)
                        .setItemClick((View v)-> {
                            // 前往搜索
                            goSearchResultPage(text);

                            // 神策：热词点击
                            TrackSensorsUtils.getInstance().statisContent("sdmfxs_search_hotLabelClk", SensorsMap.create()
                                    .put("labelName", text)
                            );
                        }));
            }
        }

        // 历史搜索
        bindView(R.id.history_layout, !CollectionUtils.isEmpty(searchInfoBean.historyList));
        if (!CollectionUtils.isEmpty(searchInfoBean.historyList)){
            // With an empty list the section is hidden, but the adapter keeps whatever rows it had
            // before.
            mSearchHistoryAdapter.setCollection(searchInfoBean.historyList);
        }
    }

    @Override
    public void cleanHistory() {
        // Only hides the history section; the adapter's rows are not cleared here.
        bindView(R.id.history_layout, false);
    }

    /**
     * 前往搜索列表页面
     */
    private void goSearchResultPage(String text) {
        // Empty queries open nothing and leave the input unchanged.
        if (TextUtil.isEmpty(text)) {
            return;
        }

        // The view R.id.share_element_transition_view animates under the name
        // share_element_content, and SearchResultActivity binds a view with the same id as its
        // back button.
        final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), findViewById(R.id.share_element_transition_view), "share_element_content");
        ActivityCompat.startActivity(getActivity(), SearchResultActivity.newSearchIntent(getActivity(), text), transitionActivityOptions.toBundle());
        // Copies the query into the input, so a tapped hot word is shown there on return.
        setSearchEditText(text);
    }
}
