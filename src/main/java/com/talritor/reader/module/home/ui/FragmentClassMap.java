/*
 * Turns the menu list into tab packages in menu order. HOME maps to the bookshelf fragment, USER
 * to the person fragment and H5 to the web page fragment; menus matching none are dropped. The
 * bookshelf and person classes are also registered in TagStaticMap, where HomeTabItem later looks
 * up their tag names.
 */
package com.talritor.reader.module.home.ui;

import android.support.annotation.NonNull;

import com.talritor.reader.module.home.bookshelf.BookShelfFragment;
import com.talritor.reader.module.home.h5.H5PageFragment;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.home.person.NewLoanPersonFragment;

import java.util.ArrayList;
import java.util.List;

import pribenix.reader.common.ui.home_tab.FragmentPackage;

public class FragmentClassMap {

    @NonNull
    public static List<FragmentPackage<TabData>> findFragments(List<HomeMenuVo> menuVos) {
        List<FragmentPackage<TabData>> fragmentPackages = new ArrayList<>();

        for (HomeMenuVo menuVo : menuVos) {
            // 本地书架
            if (menuVo.isMatch(HomeMenuVo.HOME)) {
                fragmentPackages.add(new FragmentPackage<>(new TabData(menuVo, 0), BookShelfFragment.class, null));
                TagStaticMap.put(BookShelfFragment.class, TagStaticMap.BOOK_SHELF);
                // The continue statements stop a menu from being mapped twice: if a menu matched
                // several types, only the first check in this order would apply.
                continue;
            }

            // 个人中心
            if (menuVo.isMatch(HomeMenuVo.USER)) {
                fragmentPackages.add(new FragmentPackage<>(new TabData(menuVo, 0), NewLoanPersonFragment.class, null));
                TagStaticMap.put(NewLoanPersonFragment.class, TagStaticMap.PERSON_CENTER);
                continue;
            }

            // H5
            if (menuVo.isMatch(HomeMenuVo.H5)) {
                // H5 tabs pass an empty string instead of null and get no TagStaticMap entry;
                // HomeTabItem tags them by their link URL.
                fragmentPackages.add(new FragmentPackage<>(new TabData(menuVo, 0), H5PageFragment.class, ""));
            }

        }
        return fragmentPackages;
    }


}
