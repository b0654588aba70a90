/*
 * Bottom-tab entry built from a FragmentPackage. It inflates one tab view and fills its text and
 * icon from the menu. It lazily creates the tab's fragment by reflection, with the menu in its
 * arguments, and derives a tag from that fragment: H5 fragments are tagged by link URL, and others
 * through TagStaticMap.
 */
package com.talritor.reader.module.home.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.module.home.h5.H5PageFragment;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;

import org.mym.plog.PLog;

import pribenix.common.simplify.bundle.BundleHelper;
import pribenix.reader.common.helper.ViewHolder;
import pribenix.reader.common.ui.home_tab.FragmentPackage;
import pribenix.reader.common.ui.home_tab.tab_view.TabItem;

public class HomeTabItem implements TabItem {
    private FragmentPackage<TabData> fp;
    private View tabView;
    private Fragment fragment;

    public HomeTabItem(Context context, FragmentPackage<TabData> fp) {
        this.fp = fp;
        // Inflated with a null parent, so the XML root's layout params are not applied until a
        // container adds the view.
        tabView = LayoutInflater.from(context).inflate(R.layout.layout_tab_home_tab_item, null);
    }


    @Override
    public boolean judgeNeedLogin() {
        return fp.data.menuVo.isNeedLogin();
    }

    @Override
    public final View getTabView() {
        ViewHolder holder = ViewHolder.getHolder(tabView);
        holder.setText(R.id.tab_text, fp.data.menuVo.getName());
        holder.setImageResource(R.id.tab_icon, fp.data.icon);
        // An icon of 0 means there is no local drawable, so the menu's remote icon and gray icon
        // URLs drive the image. Otherwise empty URLs make MenuImageView skip remote loading and
        // keep the resource.
        if (fp.data.icon == 0) {
            ((MenuImageView) holder.get(R.id.tab_icon)).setSelectUrls(fp.data.menuVo.getIcon(), fp.data.menuVo.getGrayIcon());
        } else {
            ((MenuImageView) holder.get(R.id.tab_icon)).setSelectUrls("", "");
        }
        return holder.itemView;
    }

    @Override
    public Fragment getFragment() {
        // Created on first call and cached, so every later call returns the same instance with the
        // same arguments.
        if (fragment == null) {
            fragment = newFragment(fp.fragmentClass);
            fragment.setArguments(BundleHelper.create().putSerializable(HomeMenuVo.MENU_VO, fp.data.menuVo).get());

        }
        return fragment;
    }

    /**
     * Requires a public no-argument constructor; any failure is logged and null is returned.
     */
    private static Fragment newFragment(Class<? extends Fragment> fragmentClass) {
        Fragment fragment = null;
        try {
            fragment = fragmentClass.newInstance();
            PLog.e("newFragment", "fragment:" + fragment);
        } catch (InstantiationException e) {
            PLog.e("newFragment", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            PLog.e("newFragment", e.getMessage());
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public final String getTag() {
        // getFragment creates the fragment when needed, so asking for a tag also instantiates it.
        if (getFragment() == null) return "";
        if (getFragment() instanceof H5PageFragment) {
            return fp.data.menuVo.getLinkUrl();
        } else {
            return TagStaticMap.findTagName(getFragment().getClass());
        }
    }

    @Override
    public void setRedDot(boolean has) {

    }
}
