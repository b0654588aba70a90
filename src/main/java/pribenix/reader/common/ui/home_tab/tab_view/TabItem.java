/*
 * Tab contract: provides its view, fragment and tag, toggles a red dot, and reports whether login
 * is needed.
 */
package pribenix.reader.common.ui.home_tab.tab_view;

public interface TabItem {
    public android.view.View getTabView();
    public android.support.v4.app.Fragment getFragment();
    public String getTag();
    public void setRedDot(boolean isShow);
    boolean judgeNeedLogin();
}
