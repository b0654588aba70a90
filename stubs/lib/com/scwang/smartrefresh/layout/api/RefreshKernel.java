// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): the layout services a header or footer may ask for.
package com.scwang.smartrefresh.layout.api;

/**
 * Services the layout offers to its header and footer.
 */
public interface RefreshKernel {

    /** Paints the area the part uncovers with the given colour (0 paints nothing). */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
