/*
 * Bookshelf screen showing a vertical list of saved books and jump entries, backed by
 * BookShelfPresenter, which it asks to reload each time the page comes to the top or resumes. The
 * presenter calls back into setBookShelf, which fills the adapter and updates the status layout
 * from whether any items remain. Tapping an entry either runs its scheme action or opens the
 * reader at the saved progress.
 */
package com.talritor.reader.module.home.bookshelf;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarFragment;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.home.bookshelf.adapter.BookShelfAdapter;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;
import com.talritor.reader.module.home.bookshelf.presenter.BookShelfPresenter;
import com.talritor.reader.module.home.bookshelf.presenter.BookShelfViewer;
import com.talritor.reader.module.search.SearchBookActivity;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.utils.StatusViewUtils;
import com.talritor.reader.utils.TransHelper;

import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.device.StatusBarFontColorUtil;

public class BookShelfFragment extends BaseBarFragment implements BookShelfViewer {
    @PresenterLifeCycle
    BookShelfPresenter presenter = new BookShelfPresenter(this);
    private BookShelfAdapter mBookShelfAdapter;

    @Override
    protected void onPageInTop() {
        super.onPageInTop();
        StatusBarFontColorUtil.setStatusBarBlackFontMode(getActivity());
        // Reloads the list whenever this page becomes the top page, in addition to the reload in
        // onResume.
        presenter.getBookshelf();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getBookshelf();
        TrackSensorsUtils.getInstance().statisCount("sdmfxs_bookshelf_pageview");
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        bindView(R.id.action_bar_right_actions, view -> {
            LauncherHelper.from(getActivity())
                    .startActivity(SearchBookActivity.class);
        });
        // The left action opens settings, and 2000 is passed as the delay value for this button
        // only.
        getViewHolder().setDelayClickListener(R.id.action_bar_left_actions, view -> {
            LauncherHelper.from(getActivity())
                    .startActivity(SettingsActivity.class);
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_bookshelf_searchclk");
            TransHelper.setFadeInTransition(getActivity());
        }, 2000);
        bindView(R.id.iv_add_book, view -> {
            LauncherHelper.from(getActivity()).startActivity(SearchBookActivity.class);
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_bookshelf_addClk");
        });
        RecyclerView recyclerView = bindView(R.id.lv_book_shelf_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBookShelfAdapter = new BookShelfAdapter(getActivity());
        recyclerView.setAdapter(mBookShelfAdapter);
        // Sets the empty-state text and icon on the status layout before any data arrives.
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout), "暂无书籍", R.drawable.ic_no_collection);
        mBookShelfAdapter.setItemClickListener((position, bean) -> {
            // Type 2 marks a jump entry rather than a book: its schemeUrl is handled as an app
            // action with its isLogin flag, and the click is reported with the novelId and 1.
            if (bean.type == 2) {
                BaseActionHelper.with(getContext()).handleAction(bean.schemeUrl, bean.isLogin);
                HttpBookApi.bannerClick(bean.novelId, 1).execute();
            } else {
                // Books open in the reader at element 0 of the saved read progress for that
                // novelId.
                LauncherHelper.from(getContext()).startActivity(BookReadActivity.newIntent(getContext(), bean.novelId, SettingManager.getInstance().getReadProgress(bean.novelId)[0], null));
            }
        });

    }

    @Override
    protected void loadData() {
        // Only shows the loading state; the data itself arrives through setBookShelf once the
        // presenter responds.
        StatusViewUtils.statusLoading(bindView(R.id.status_layout));

    }

    @Override
    public void setBookShelf(List<BookShelfBean> list) {
        mBookShelfAdapter.setCollection(list);
        // Passes the status layout together with whether the adapter is now empty, so the empty
        // view follows the latest list.
        StatusViewUtils.statusEmpty(bindView(R.id.status_layout, mBookShelfAdapter.getItemCount() == 0), "暂无书籍", R.drawable.ic_no_collection);
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_book_shelf;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_book_shelf_view;
    }

}
