// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the layout as its listeners and parts see it.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as handed to listeners, headers and footers.
 */
public interface RefreshLayout {

    /** Ends a running refresh and closes the header. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more after the given delay in milliseconds and closes the footer. */
    RefreshLayout finishLoadMore(int delayed);
}
