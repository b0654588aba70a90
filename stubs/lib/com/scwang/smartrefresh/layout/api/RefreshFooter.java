// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the load-more footer.
package com.scwang.smartrefresh.layout.api;

/**
 * Footer shown below the content while it is pulled up and while loading more.
 */
public interface RefreshFooter extends RefreshInternal {

    /** Switches the no-more-data display; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
