// Stand-in for the SmartRefreshLayout 1.x library com.scwang.smartrefresh.layout (not served by any registry): builds the footer of layouts that have none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
