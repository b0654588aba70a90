/*
 * Wraps SmartRefreshLayout so that pull-to-refresh and load-more turn on only when a listener is
 * set. Load-more is narrowed further to lists that have at least one item. After each layout,
 * judgeEnableLoadMore finds the scrolling child through findRefreshView, which searches once and
 * then caches the result. It re-applies the load-more flag from the stored request and the
 * adapter's item count. finishRefresh also scrolls that same child back to the top once the finish
 * delay has passed.
 */
package pribenix.reader.common.ui.refresh;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SimpleRefreshLayout extends SmartRefreshLayout {

    //标记是否加载更多
    private boolean canLoadMore = false;

    /**
     * Cache for findRefreshView; once set, it is never cleared by this class.
     */
    private View refreshView;

    public SimpleRefreshLayout(Context context) {
        this(context, null);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Refresh stays off until setOnRefreshListener receives a non-null listener.
        setEnableRefresh(false);
        setEnableAutoLoadMore(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Checked again after every layout, because the adapter's item count can change between
        // layouts.
        judgeEnableLoadMore();
    }

    private void judgeEnableLoadMore() {
        View view = findRefreshView(mRefreshContent == null ? null : mRefreshContent.getView());
        if (view instanceof AdapterView) {//如果是AdapterView
            final Adapter adapter = ((AdapterView) view).getAdapter();
            // super is called directly so that canLoadMore keeps the requested value. For example,
            // a request of true with 0 items turns load-more off, and a later layout that sees
            // items turns it back on. For a ScrollView, a NestedScrollView or no match, the flag
            // is left unchanged.
            super.setEnableLoadMore(canLoadMore && adapter != null && adapter.getCount() > 0);
        }
        if (view instanceof RecyclerView) {//如果是RecyclerView
            final RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            super.setEnableLoadMore(canLoadMore && adapter != null && adapter.getItemCount() > 0);
        }
    }

    /**
     * 查找到需要刷新的那个视图
     *
     * @return 返回需要被刷新的View
     */
    private View findRefreshView(View view) {
        // Once a view is cached, it is returned for every call, whatever argument is passed.
        if (refreshView != null) {
            return refreshView;
        }
        if (view == null) {
            return null;
        }
        // The passed view itself is checked before its children. The search runs depth-first in
        // child order, and the first match is cached.
        if (viewFound(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View child = findRefreshView(((ViewGroup) view).getChildAt(i));
                if (viewFound(child)) {
                    refreshView = child;
                    return child;
                }
            }
        }
        return null;
    }

    private boolean viewFound(View view) {
        return view instanceof AdapterView || view instanceof RecyclerView
               || view instanceof ScrollView || view instanceof NestedScrollView;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Load-more follows the listener: a null listener turns it off.
        setEnableLoadMore(listener != null);
        super.setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // Refresh follows the listener in the same way.
        setEnableRefresh(listener != null);
        super.setOnRefreshListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // The request is stored first and then applied; judgeEnableLoadMore may then turn it off
        // again while the list is empty.
        canLoadMore = enabled;
        super.setEnableLoadMore(enabled);
        judgeEnableLoadMore();
        return this;
    }

    public SimpleRefreshLayout loadNoMore() {
        // Chainable shortcut for finishing load-more with no more data.
        finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public SimpleRefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        super.finishRefresh(delayed, success, noMoreData);
        // Runs 20 ms after the finish delay, so the list jumps to the top only after the finish
        // has been shown; a delay of 0 runs it after about 20 ms.
        postDelayed(() -> {
            View view = findRefreshView(mRefreshContent == null ? null : mRefreshContent.getView());
            if (view instanceof AdapterView) {
                ((AdapterView) view).setSelection(0);
            }
            if (view instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
                // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is
                // scrolled; other layout managers are left where they are.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                }
            }
            if (view instanceof ScrollView) {
                view.scrollTo(0, 0);
            }
            if (view instanceof NestedScrollView) {
                view.scrollTo(0, 0);
            }
        }, delayed + 20);
        return this;
    }

    public void callRefresh() {
        // Calls the listener directly without changing the layout's refresh state or the header;
        // it does nothing when no listener is set.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    public void callLoadMore() {
        // Calls the load-more listener the same way and does nothing when none is set.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
