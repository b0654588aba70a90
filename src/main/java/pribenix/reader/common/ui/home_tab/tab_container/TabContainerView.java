/*
 * Contract driven by TabController: report the fragment frame id and tab count, add and clear tab
 * views, mark one tab selected, and forward clicks.
 */
package pribenix.reader.common.ui.home_tab.tab_container;

import android.view.View;

/**
 * tab 管理，统一的接口
 */

public interface TabContainerView {

    int getFragmentContainerId();

    void addTabChild(View view);

    int getSize();

    void removeTabContainer();

    void setSelectedItem(int index);

    void setItemClickListener(OnItemClickListener listener);

    interface OnItemClickListener {
        /**
         * The bottom containers highlight the tab only when this returns true. The scroll
         * container ignores the returned value.
         */
        boolean onItemClick(int pos, View v);
    }
}
