/*
 * Serializable holder grouping a tag string, a Fragment and a TabItem. The constructor sets them,
 * and they stay public and mutable.
 */
package pribenix.reader.common.ui.home_tab.tab_data;

import android.support.v4.app.Fragment;

import pribenix.reader.common.ui.home_tab.tab_view.TabItem;

public class TabBox implements java.io.Serializable{
    public String tag;
    public Fragment fragment;
    public TabItem tabItem;

    public TabBox(String tag, Fragment fragment, TabItem tabItem) {
        this.tag = tag;
        this.fragment = fragment;
        this.tabItem = tabItem;
    }
}
