/*
 * Base activity that places each screen into a shared container layout, tints a status bar view
 * and switches fragments inside containers. onCreate calls setView, then chooses the status bar
 * colour, then calls loadData, so a subclass can set statusBarColor before or during setView.
 * setContentView by layout id always passes through onReplaceRootView. showFragment remembers the
 * last fragment for each container id so that the next call can hide it.
 */
package com.talritor.reader.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talritor.reader.R;
import com.talritor.reader.module.home.check.WordCheckUtils;
import com.talritor.reader.utils.StatusBarCompat;

import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.reader.common.base.AbstractExtendsActivity;

public abstract class BaseActivity extends AbstractExtendsActivity {

    /**
     * 0 selects colorPrimaryDark and -1 skips the status bar view. It is read in onCreate after
     * setView and again in showStatusBar.
     */
    protected
    @ColorInt
    int statusBarColor = 0;
    /**
     * Stays null when statusBarColor is -1, which is why the hide and show methods check it.
     */
    protected View statusBarView = null;
    /**
     * Maps a container view id to the fragment most recently shown there by showFragment.
     */
    private SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(savedInstanceState);
        // Example: a value left at 0 gets colorPrimaryDark, -1 leaves statusBarView null, and
        // 0xFF000000 is passed straight through as the colour.
        if (statusBarColor == 0) {
            statusBarView = StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } else if (statusBarColor != -1) {
            statusBarView = StatusBarCompat.compat(this, statusBarColor);
        }
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WordCheckUtils.check(this);
    }

    protected abstract void setView(@Nullable Bundle savedInstanceState);

    protected abstract void loadData();

    protected void transparent19and20() {
        // Only API 19 and 20 get the translucent status flag; other versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4-5.0(Andriod 4.4)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void gone(View... view) {
        // A null array or null entries are skipped rather than throwing.
        if (view != null && view.length > 0) {
            for (View v : view) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void visible(View... view) {
        if (view != null && view.length > 0) {
            for (View v : view) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected boolean isVisible(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return view.getVisibility() == View.VISIBLE;
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // ORs in the fullscreen bit, so the other window flags are kept.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        if (statusBarView != null) {
            // The tint view is cleared as well; showStatusBar restores its colour.
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        if (statusBarView != null) {
            // Uses the same rule as onCreate, where 0 means the default colour.
            statusBarView.setBackgroundColor(statusBarColor == 0 ? ContextCompat.getColor(this, R.color.colorPrimaryDark) : statusBarColor);
        }
    }


    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        // Final, so every layout id passes through onReplaceRootView, which subclasses override to
        // add views around the content.
        setContentView(onReplaceRootView(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // darkMode returns true unless a subclass overrides it, so icons switch to black font; a
        // failure here is only printed.
        if (darkMode()) {
            try {
                StatusBarFontColorUtil.setStatusBarBlackFontMode(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected View onReplaceRootView(@LayoutRes int layoutResID) {
        // The wrapper is inflated with no parent, and the page layout is inflated into its
        // content_container child.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base_content_view, null);
        View.inflate(this, layoutResID, (ViewGroup) viewGroup.findViewById(R.id.content_container));
        return viewGroup;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment references held for each container.
        fragmentSparseArray.clear();
        super.onDestroy();

    }

    protected void showFragment(@NonNull Fragment fragment, int containerId) {
        // No transaction is attempted once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            commitFragment(containerId, fragmentSparseArray.get(containerId), fragment);
            // Recorded only after the commit succeeds, so on an exception the map keeps the
            // previous fragment.
            fragmentSparseArray.put(containerId, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitFragment(@IdRes int containId, Fragment mCurrentFragment, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is hidden only when it differs from the new one and is still added.
        if (mCurrentFragment != null && mCurrentFragment != fragment && mCurrentFragment.isAdded()) {
            mTransaction = mTransaction.hide(mCurrentFragment);
        }

        // A fragment is added the first time; one already added, or the same one shown again, is
        // only shown. commitAllowingStateLoss lets this run after state has been saved.
        if (!fragment.isAdded() && mCurrentFragment != fragment) {
            mTransaction.add(containId, fragment).commitAllowingStateLoss();
        } else {
            mTransaction.show(fragment).commitAllowingStateLoss();
        }

    }

    protected boolean darkMode() {
        return true;
    }

}
