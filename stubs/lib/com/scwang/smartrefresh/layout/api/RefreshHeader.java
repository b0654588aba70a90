// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the pull-down header.
package com.scwang.smartrefresh.layout.api;

/**
 * Header shown above the content while it is pulled down and while refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
