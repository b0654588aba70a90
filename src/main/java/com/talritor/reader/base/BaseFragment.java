/*
 * Fragment base that reuses an existing view or inflates getContentViewId, and loads data lazily.
 * setView runs in onActivityCreated. loadData runs once for each prepared view: at once for
 * ordinary fragments, and for pager fragments (inFragmentPageAdapter true) only when the page
 * becomes visible. onPageInTop fires after each load and whenever the fragment is unhidden, and
 * onRestart fires on every resume after the first.
 */
package com.talritor.reader.base;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalnoza.base.framework.base.AbstractManagerActivity;

import pribenix.reader.common.base.AbstractExtendsFragment;

public abstract class BaseFragment extends AbstractExtendsFragment {
    /**
     * Defaults to true, so a fragment whose hint is never set still loads in onActivityCreated.
     */
    private boolean isVisibleToUser = true;
    /**
     * Set after setView and cleared by pageLoadData, so loadData runs once for each prepared view.
     */
    private boolean isViewPrepared = false;
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
    private boolean isFirstResume = true;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onRestart() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a view the fragment already holds instead of inflating again.
        View view = getView();
        if (null == view) {
            view = inflater.inflate(getContentViewId(), container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView(savedInstanceState);
        isViewPrepared = true;
        // Example: a pager fragment that is not yet visible skips loading here, and a later
        // setUserVisibleHint(true) loads it because isViewPrepared is now true.
        if (!inFragmentPageAdapter() || isVisibleToUser) {
            pageLoadData();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; pageLoadData then does nothing until
        // onActivityCreated prepares it.
        if (inFragmentPageAdapter() && isVisibleToUser) {
            pageLoadData();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.onPageInTop();
        }
    }

    abstract protected void setView(@Nullable Bundle savedInstanceState);

    abstract protected void loadData();

    abstract
    @LayoutRes
    protected int getContentViewId();

    protected boolean inFragmentPageAdapter() {
        return false;
    }

    private void pageLoadData() {
        // The flag is cleared before loadData, so repeated visibility hints do not reload.
        if (isViewPrepared) {
            isViewPrepared = false;
            loadData();
            this.onPageInTop();
        }
    }

    protected void onPageInTop() {
        Log.i("BaseFragment", this.getClass().getSimpleName() + " onPageInTop");
    }

    public void registerReceiver(BroadcastReceiver receiver, String... filterActions) {
        // Does nothing when the host activity is not an AbstractManagerActivity.
        if (getActivity() instanceof AbstractManagerActivity) {
            ((AbstractManagerActivity) getActivity()).registerReceiver(receiver, filterActions);
        }
    }


    protected void showFragment(@NonNull Fragment fragment, int containerId) {
        // Also skips when there is no view, since the containers live inside it.
        if (getActivity() == null || getView() == null || isDetached()) {
            return;
        }
        try {
            commitFragment(containerId, fragmentSparseArray.get(containerId), fragment);
            fragmentSparseArray.put(containerId, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitFragment(@IdRes int containId, Fragment mCurrentFragment, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Uses the child fragment manager, so the container ids refer to views inside this
        // fragment.
        FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null && mCurrentFragment != fragment && mCurrentFragment.isAdded()) {
            mTransaction = mTransaction.hide(mCurrentFragment);
        }

        if (!fragment.isAdded() && mCurrentFragment != fragment) {
            mTransaction.add(containId, fragment).commitAllowingStateLoss();
        } else {
            mTransaction.show(fragment).commitAllowingStateLoss();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; onRestart runs from the second resume on.
        if (!isFirstResume) {
            onRestart();
        }
        isFirstResume = false;
    }


    @Override
    public void onDestroy() {
        fragmentSparseArray.clear();
        super.onDestroy();

    }

}
