/*
 * Shows one home tab as a web page under a white action bar. setView reads the tab's HomeMenuVo
 * from the arguments, takes the web view from ProgressWebViewLayout, ties the back and close
 * buttons to the web view's history and exposes a WebJs bridge to page scripts. loadData then
 * opens the tab's link and sets the tab name as title. The layout is cleared in onDestroy before
 * the base teardown.
 */
package com.talritor.reader.module.home.h5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.module.home.home.BaseHomeTabBarFragment;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.webview.js.WebJs;

import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import pribenix.reader.common.ui.web.QLWebView;

public class H5PageFragment extends BaseHomeTabBarFragment {
    private WebJs webJs;
    private QLWebView webView;
    private ProgressWebViewLayout webViewLayout;

    //菜单内容
    private HomeMenuVo menuVo = new HomeMenuVo();
    @Override
    protected void onPageInTop() {
        super.onPageInTop();
        //修改status bar 字体黑色
        StatusBarFontColorUtil.setStatusBarBlackFontMode(getActivity());
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home_h5_page;
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_white;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {

        // Arguments must be set, since getArguments() is dereferenced without a check.
        menuVo = (HomeMenuVo) getArguments().getSerializable(HomeMenuVo.MENU_VO);
        webViewLayout = bindView(R.id.webViewLayout);
        webView = webViewLayout.getWebView("xiaoshuo");

        //监听浏览器变化，控制回退和关闭按钮
        webViewLayout.setWebPageChangeListener(() -> {
            H5PageFragment.this.bindView(R.id.action_back, webView != null && webView.canGoBack());
            H5PageFragment.this.bindView(R.id.action_close, webView != null && webView.canGoBack());
        });
        /**
         * 设置回退和关闭
         */
        initBack();
        initJs();
    }

    private void initBack() {
        // Both buttons start off, and the page-change listener turns them on once there is
        // history.
        bindView(R.id.action_back, false);
        bindView(R.id.action_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goBack();
                    }
                });
        bindView(R.id.action_close, false);
        bindView(R.id.action_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close returns to the tab's start page: it loads about:blank and then the
                        // menu link, and 300 ms later clears the history and turns both buttons
                        // off, so back cannot reach pages from before the reset.
                        webView.loadUrl("about:blank");
                        webView.loadUrl(menuVo.getLinkUrl());
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                                H5PageFragment.this.bindView(R.id.action_back, false);
                                H5PageFragment.this.bindView(R.id.action_close, false);
                            }
                        }, 300);
                    }
                });
    }


    /**
     * 初始化JS 回调
     */
    @SuppressLint("JavascriptInterface")
    private void initJs() {
        webJs = new WebJs(this, webView);
        // Page scripts reach WebJs under the global name android.
        webView.addJavascriptInterface(webJs, "android");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void loadData() {
        // Skips both the load and the title when menuVo is null.
        if (menuVo != null) {
            webView.loadUrl(menuVo.getLinkUrl());
            setTitle(menuVo.getName());
        }
    }

    @Override
    public void onDestroy() {
        if (webViewLayout != null) {
            webViewLayout.clear();
        }
        super.onDestroy();
    }


}
