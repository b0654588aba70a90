/*
 * Supplies a ViewPager with three guide pages built by GuideFragment.newInstance, and keeps a
 * position-to-fragment map of the pages the pager currently holds, so callers can reach a live
 * page by its position.
 */
package com.talritor.reader.module.welcome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.talritor.reader.module.welcome.fragment.GuideFragment;

import java.util.HashMap;
import java.util.Map;

public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {


    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only attached pages;
     * release clears it outright.
     */
    private Map<Integer,GuideFragment> mListFragmentMap = new HashMap<>();

    public SimpleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuideFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GuideFragment fragment = (GuideFragment) super.instantiateItem(container, position);
        mListFragmentMap.put(position,fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mListFragmentMap.remove(position);
    }

    /**
     * Returns null for any position not currently instantiated, and for every position after
     * release.
     */
    public GuideFragment getFragment(Integer position) {
        return mListFragmentMap.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

    public void release() {
        mListFragmentMap.clear();
    }
}
