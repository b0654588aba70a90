/*
 * Keeps tabs as an ordered list of TabBox entries (tag, fragment, tab item) whose indexes match
 * the tab views in a TabContainerView, and switches the visible fragment in the activity's support
 * FragmentManager. addTab appends to the list and the view row together. setSelection or
 * setSelectionByTag finds the fragment for a position, hides all other fragments, adds or shows it
 * in the container's frame, hands it a Bundle, and records currentPos and currentFragment. Clicks
 * on tab views reach the listener set by setOnItemClickListener through a wrapper. Construction
 * and clearAllTab both remove fragments from the manager, so the controller starts and restarts
 * with none.
 */
package pribenix.reader.common.ui.home_tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import pribenix.common.simplify.bundle.BundleHelper;
import pribenix.common.util_lib.java.ReflectUtil;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.ui.home_tab.tab_container.TabContainerView;
import pribenix.reader.common.ui.home_tab.tab_data.TabBox;
import pribenix.reader.common.ui.home_tab.tab_view.TabItem;
import pribenix.common.util_lib.java.ListIndexFind;

/**
 * tab 管理器，可以标记红点
 */

public class TabController {
    /**
     * Entries keep the order tabs were added in, so index i here is tab view i in managerView.
     * Only addTab and clearAllTab change the list, and both change the view row as well.
     */
    private List<TabBox> tabBoxes;
    /**
     * The click wrapper reads this at click time, so the listener can be set before or after tabs
     * are added.
     */
    private TabContainerView.OnItemClickListener onItemClickListener;
    //当前选中的 fragment
    private Fragment currentFragment;
    private FragmentActivity fragmentActivity;
    private TabContainerView managerView;
    /**
     * Starts at 0 and is written only by setSelection. clearAllTab leaves it unchanged.
     */
    private int currentPos;

    public TabController(FragmentActivity fragmentActivity, TabContainerView managerView) {
        this.fragmentActivity = fragmentActivity;
        this.managerView = managerView;
        // With no listener the wrapper returns true, so the container highlights the clicked tab.
        // The controller does not switch fragments on a click by itself; that takes a call to
        // setSelection.
        this.managerView.setItemClickListener((pos, view) -> {
            if (onItemClickListener != null) {
                return onItemClickListener.onItemClick(pos, view);
            }
            return true;
        });
        // Runs after the list exists. It clears fragments already in the manager so that
        // setSelection cannot find an old fragment by tag and show it in place of the TabBox
        // fragment.
        initList();
        //移除残留的 fragment
        fixHuaWeiBug();
    }

    private void initList() {
        tabBoxes = new ArrayList<>();
    }

    private void fixHuaWeiBug() {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // Nothing is committed when the manager holds no fragments. commitAllowingStateLoss lets
        // the removal go ahead without throwing even if the activity state was already saved.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
        currentFragment = null;
    }

    //获取当前 fragment
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    //获取当前 fragment 在管理器中的位置 pos
    public int getCurrentPos() {
        return currentPos;
    }

    /**
     * 获取当前 tag
     */
    public String getCurrentTag() {
        //不包含边界
        if (currentPos >=0 && currentPos < tabBoxes.size()) {
            TabBox tabBox = tabBoxes.get(currentPos);
            return tabBox.tag;
        }
        // Returns an empty string rather than null when no tab is at currentPos, for example
        // currentPos 0 with no tabs added, or after clearAllTab.
        return "";
    }

    /**
     * 添加 tab
     */
    public void addTab(TabItem tabItem) {
        Fragment fragment = tabItem.getFragment();
        // A TabItem without a fragment is dropped entirely, neither listed nor shown, which keeps
        // list and view indexes equal.
        if (fragment != null) {
            tabBoxes.add(new TabBox(tabItem.getTag(), fragment, tabItem));
            managerView.addTabChild(tabItem.getTabView());
        }
    }


    public int findIndexByTag(String tag) {
        // An empty tag gives -1 without searching. Otherwise the lambda compares each entry's tag
        // with the searched value. A negative result means no match, as the callers check for i >=
        // 0.
        if (TextUtil.isEmpty(tag)) return -1;
        return ListIndexFind.findIndex(tabBoxes, tag, (item, t) -> String.valueOf(t).equals(item.tag));
    }

    public TabItem getTabItem(String tag) {
        int i = findIndexByTag(tag);
        if (i >= 0) {
            return tabBoxes.get(i).tabItem;
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        // Looks in the FragmentManager, not in tabBoxes, so it finds only fragments that
        // setSelection has already added under that tag.
        return fm.findFragmentByTag(tag);
    }

    public String getTag(int index) {
        if (index >= 0 && index < tabBoxes.size()) {
            return tabBoxes.get(index).tag;
        }
        return "";
    }

    public Fragment getFragment(int index) {
        if (index >= 0 && index < tabBoxes.size()) {
            return tabBoxes.get(index).fragment;
        }
        return null;
    }

    public TabItem getTabItem(int index) {
        if (index >= 0 && index < tabBoxes.size()) {
            return tabBoxes.get(index).tabItem;
        }
        return null;
    }

    /**
     * 选中 tab
     */
    public void setSelectionByTag(String tag, Bundle bundle) {
        // An unknown tag gives -1, which setSelection treats as out of range, so the first tab is
        // selected.
        setSelection(findIndexByTag(tag), bundle);
    }

    /**
     * 选中 tab
     */
    public void setSelection(int index, Bundle bundle) {
        // The range is checked against the view count, which equals tabBoxes.size() while tabs
        // come only through addTab. Any index outside it falls back to 0; for example, index 5
        // with 3 tabs selects tab 0.
        if (managerView.getSize() == 0) return;
        int pos;
        if (index >= 0 && index < managerView.getSize()) {
            pos = index;
        } else {
            pos = 0;
        }
        //1、查找 fragment 或者创建 fragment
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        // A fragment already in the manager under this tab's tag takes precedence over the TabBox
        // instance. isFound then routes the bundle to updateArguments instead of setArguments.
        Fragment fragment = fm.findFragmentByTag(getTag(pos));
        boolean isFound = false;
        if (fragment == null) {
            fragment = getFragment(pos);
        } else {
            isFound = true;
        }
        //2、隐藏其他 fragment
        if (fragment == null) return;
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // Every other fragment in the manager is hidden rather than removed, so each keeps its
        // views and state until it is shown again.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment addedFragment : fragments) {
                //处于非当前区域的全部隐藏
                if (addedFragment != null && addedFragment != fragment) ft.hide(addedFragment);
            }
        }
        //3、传递 bundle 参数
        if (!isFound && !fragment.isAdded()) {
            // Arguments are written only to a fragment that has never been added. Existing
            // arguments are copied into a new Bundle and the given entries are added through
            // BundleHelper. A null bundle leaves the arguments untouched.
            if (bundle != null) {
                //通过反射读取 fragment 的 mIndex
                Object mIndex = ReflectUtil.getField(Fragment.class, fragment, "mIndex");
                int fragmentIndex = -1;
                if (mIndex != null) {
                    fragmentIndex = (int) mIndex;
                }
                if (fragmentIndex < 0 || !fragment.isStateSaved()) {
                    if (fragment.getArguments() != null) {
                        fragment.setArguments(BundleHelper.create(new Bundle(fragment.getArguments())).putAll(bundle).get());
                    } else {
                        fragment.setArguments(bundle);
                    }
                }
            }
        } else {
            // A found or already-added fragment receives the bundle only if it implements
            // ArgumentsUpdateControl, and it receives it even when the bundle is null.
            if (fragment instanceof ArgumentsUpdateControl) ((ArgumentsUpdateControl) fragment).updateArguments(bundle);
        }
        //4.1 首次显示
        if (!isFound && !fragment.isAdded() && currentFragment != fragment) {
            // add puts the fragment in the container's frame under the tab's tag, which is what
            // later lets findFragmentByTag locate it. In every other case the fragment is shown in
            // the same transaction as the hides.
            ft.add(managerView.getFragmentContainerId(), fragment, getTag(pos)).commitAllowingStateLoss();
        } else {
            ft.show(fragment).commitAllowingStateLoss();
        }
        // These are recorded right after the transaction is scheduled, not once it has run.
        currentPos = pos;
        currentFragment = fragment;
        managerView.setSelectedItem(pos);
        //5.设置红点不显示
        if (getTabItem(pos) != null) {
            getTabItem(pos).setRedDot(false);
        }
    }

    public void setOnItemClickListener(TabContainerView.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void clearAllTab() {
        managerView.removeTabContainer();
        // The view row and the list are both emptied before fragments are removed, so their
        // indexes stay in step.
        tabBoxes.clear();
        //移除所有 fragment
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        int size = fragments == null ? 0 : fragments.size();
        // With no fragments in the manager this returns before currentFragment is reset.
        // currentPos is not reset here in either case.
        if (size == 0) return;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            // Only added fragments are removed. Like construction, this removes every fragment in
            // the activity's manager, not only tab fragments.
            if (fragment != null && fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        currentFragment = null;
        ft.commitAllowingStateLoss();
    }
}
