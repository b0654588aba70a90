/*
 * Hosts the app's home tabs and routes the user into them. Once the required permissions are
 * granted, the presenter is asked for the menu and calls back loadFragments. That either builds
 * the tabs or first sends a logged-out user to login, when the first tab needs it. Tab clicks, new
 * intents and login results all end in selecting a tab by index or page tag. A download service
 * starts with the activity and is stopped when it is destroyed, and a static flag records whether
 * a home activity is alive.
 */
package com.talritor.reader.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.book_reader.download.DownloadBookService;
import com.talritor.reader.module.home.home.HomeActivityProxy;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.home.home.presenter.ReaderHomePresenter;
import com.talritor.reader.module.home.home.presenter.ReaderHomeViewer;
import com.talritor.reader.module.home.ui.FragmentClassMap;
import com.talritor.reader.module.home.ui.HomePopDialog;
import com.talritor.reader.module.home.ui.HomeTabItem;
import com.talritor.reader.module.home.ui.TabData;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.module.test.TestEnterPresenter;
import com.talritor.reader.utils.RunnableQueue;
import com.talritor.reader.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;

import pribenix.common.simplify.bundle.BundleHelper;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.thirds.permission.PermissionUtils;
import pribenix.reader.common.ui.home_tab.FragmentPackage;
import pribenix.reader.common.ui.home_tab.TabController;
import pribenix.reader.common.utils.KeyboardChangeListener;

public class ReaderHomeActivity extends HomeActivityProxy implements ReaderHomeViewer {

    /**
     * Intent extra holding an action string, which is run once after the tabs are first built.
     */
    public static final String ARGS_PRE_ACTION = "ARGS_PRE_ACTION";
    /**
     * Two login request codes are used. One is for the startup login, which builds the tabs. The
     * other is for the login triggered by tapping a gated tab, which reselects that tab.
     */
    private static final int REQUEST_CODE_LOGIN = 546;
    private static final int NEED_LOGIN_CODE = 819;
    @PresenterLifeCycle
    protected TestEnterPresenter testEnterPresenter = new TestEnterPresenter(this);
    @PresenterLifeCycle
    protected ReaderHomePresenter presenter = new ReaderHomePresenter(this);
    private String preAction; //预跳转
    private TabController mTabController;
    /**
     * The last menu received, kept so the tabs can be rebuilt after login without fetching again.
     */
    private List<HomeMenuVo> tmpMenuList = new ArrayList<>();
    private KeyboardChangeListener mKeyboardChangeListener;
    //登录后跳转的Fragment
    private int currentPos;
    private RunnableQueue mRunnableQueue;

    /**
     * The page_tag extra names the tab that onNewIntent selects, and args travel along in the same
     * extras.
     */
    public static void startHomeActivity(Context context, String pageTag, Bundle args) {
        Intent intent = new Intent(context, ReaderHomeActivity.class);
        intent.putExtra("page_tag", pageTag);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (args != null) {
            intent.putExtras(args);
        }
        LauncherHelper.from(context).startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        isHomeActive = true;
        setContentView(R.layout.activity_easy_loan_home_activity);
        initView();
        mRunnableQueue = new RunnableQueue();
        preAction = getIntent().getStringExtra(ARGS_PRE_ACTION);
        startService(new Intent(this,DownloadBookService.class));
    }

    private void initView() {
        mTabController = new TabController(this, findViewById(R.id.tab_manager_view));
        mTabController.setOnItemClickListener((pos, view) -> {
            // The index is stored first so the NEED_LOGIN_CODE result can select this tab after
            // login.
            currentPos = pos;
            if (!UserUtils.isLogin() && mTabController.getTabItem(pos).judgeNeedLogin()) {
                LauncherHelper.from(getActivity())
                        .startActivityForResult(LoginActivity.class,
                                BundleHelper.create().putBoolean(LoginActivity.PRESS_BACK, true).get(),
                                NEED_LOGIN_CODE);
                // No fragment is shown for a gated tab here; onActivityResult shows it only when
                // login returns RESULT_OK.
                return false;
            } else {
                showFragment(pos, null);
                return true;
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // The page_tag extra is looked up as a tab index, and a negative index leaves the
            // current tab as it is.
            showFragment(intent.getStringExtra("page_tag"), intent.getExtras());
        }
    }

    @Override
    protected void loadData() {
        // The menu is requested only after the required permissions are granted, and refusing them
        // closes the home screen.
        PermissionUtils.requestMustPermission(this, perList -> {
            presenter.preRequire(getIntent().getExtras());
        }, unList -> finish());
    }

    @Override
    public void loadFragments(@NonNull List<HomeMenuVo> menuVoList) {
        tmpMenuList.clear();
        tmpMenuList.addAll(menuVoList);
        //不是登录状态，并且第一个tab需要登录
        if (!UserUtils.isLogin() && !CollectionUtils.isEmpty(menuVoList) && menuVoList.get(0).isNeedLogin()) {
            LauncherHelper.from(getActivity())
                    .startActivityForResult(LoginActivity.class,
                            BundleHelper.create().putBoolean(LoginActivity.PRESS_BACK, false).get(),
                            REQUEST_CODE_LOGIN);
        } else {
            addTabsInController();
        }
    }

    @Override
    public void showPopupDialog(List<BookAdBean> bookAdBeans) {

        if (!CollectionUtils.isEmpty(bookAdBeans)) {
            HomePopDialog homePopDialog = new HomePopDialog(getActivity());
            homePopDialog.setPopList(bookAdBeans);
            homePopDialog.show();
        }

    }

    /**
     * Rebuilds every tab from tmpMenuList, selects the first tab and runs any pending preAction.
     * With an empty list no tabs are touched, yet the layout code below still runs.
     */
    private void addTabsInController() {
        if (!CollectionUtils.isEmpty(tmpMenuList)) {
            mTabController.clearAllTab();
            for (FragmentPackage<TabData> fp : FragmentClassMap.findFragments(tmpMenuList)) {
                mTabController.addTab(new HomeTabItem(this, fp));
            }
            mTabController.setSelection(0, null);
            handlePreAction();
        }

        View bottomView = bindView(R.id.bottom_container);
        View container = bindView(R.id.tab_fragment_container);
        // With exactly one menu, the bottom bar is hidden and the container gets no bottom
        // padding. Otherwise a 45dp padding keeps content clear of the bar, so an empty list still
        // shows the bar.
        bottomView.setVisibility(tmpMenuList.size() == 1 ? View.GONE : View.VISIBLE);
        container.setPadding(0, 0, 0, tmpMenuList.size() == 1 ? 0 : DensityUtil.dip2px(45));
        mKeyboardChangeListener = new KeyboardChangeListener(findViewById(R.id.rootView));
        // While the keyboard is shown, the bar is hidden and the padding is dropped; both are
        // restored when it closes. A single-menu layout stays without the bar either way.
        mKeyboardChangeListener.setKeyBoardListener((isKeyBoardShow, keyboardHeight) -> {
            if (tmpMenuList.size() == 1) {
                bottomView.setVisibility(View.GONE);
                container.setPadding(0, 0, 0, 0);
            } else {
                bottomView.setVisibility(isKeyBoardShow ? View.GONE : View.VISIBLE);
                container.setPadding(0, 0, 0, isKeyBoardShow ? 0 : DensityUtil.dip2px(45));
            }

        });
    }

    private void handlePreAction() {
        if (!TextUtils.isEmpty(preAction)) {
            BaseActionHelper.with(this).handleAction(preAction);
            // Cleared after one run so a later rebuild, such as after login, does not repeat the
            // action.
            preAction = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a startup login succeeds with menus already loaded, the tabs are built. Without
        // menus, the permission check and menu request run again. Other result codes do nothing
        // here.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            if (!CollectionUtils.isEmpty(tmpMenuList)) {
                addTabsInController();
            } else {
                loadData();
            }
        }
        if (requestCode == NEED_LOGIN_CODE && resultCode == RESULT_OK) {
            showFragment(currentPos, null);
        }
    }

    public void showFragment(String pageTag, Bundle args) {
        if (mTabController != null) {
            showFragment(mTabController.findIndexByTag(pageTag), args);
        }
    }

    private void showFragment(int pos, Bundle args) {
        // A negative index, such as from an unmatched tag, is ignored, and so is any call made
        // before initView.
        if (pos >= 0 && mTabController != null) {
            mTabController.setSelection(pos, args);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is created only in addTabsInController, so it may not exist if the tabs
        // were never built.
        if (null != mKeyboardChangeListener) {
            mKeyboardChangeListener.destroy();
            mKeyboardChangeListener = null;
        }
        DownloadBookService.cancel();
        stopService(new Intent(this,DownloadBookService.class));
        mRunnableQueue.clear();
        isHomeActive = false;
        super.onDestroy();

    }

    /**
     * One flag shared by the whole process: it is true from setView until onDestroy of any home
     * activity.
     */
    public static boolean isHomeActive;
}
