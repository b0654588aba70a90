// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the states the layout passes through.
package com.scwang.smartrefresh.layout.constant;

/**
 * Refresh: None, PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish, None.
 * Load more: None, PullUpToLoad, ReleaseToLoad, Loading, LoadFinish, None.
 */
public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, RefreshReleased, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
