/*
 * Shows a home tab as a full-screen web page with no action bar or history buttons. setView reads
 * the HomeMenuVo from the arguments and registers WebJs as android on the web view. loadData opens
 * the menu link, and onRestart opens it again on each restart, so coming back to the page starts
 * from the link rather than where the user left off. onDestroy clears the layout before the base
 * teardown.
 */
package com.talritor.reader.module.home.h5;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseFragment;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.webview.js.WebJs;

import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import pribenix.reader.common.ui.web.QLWebView;

//无标题栏的webview
public class H5PageNoBarFragment extends BaseFragment {
    private WebJs webJs;
    private QLWebView webView;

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
        return R.layout.fragment_home_no_bar_h5_page;
    }

    private ProgressWebViewLayout webViewLayout;
    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        // Overwrites the default field value; a missing MENU_VO entry leaves menuVo null, and both
        // loads are then skipped.
        menuVo = (HomeMenuVo) getArguments().getSerializable(HomeMenuVo.MENU_VO);
        webViewLayout = bindView(R.id.webViewLayout);
        webView = webViewLayout.getWebView("xiaoshuo");
        initJs();
    }

    /**
     * 初始化JS 回调
     */
    @SuppressLint("JavascriptInterface")
    private void initJs(){
        webJs = new WebJs(this, webView);
        webView.addJavascriptInterface(webJs, "android");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (menuVo != null) {
            webView.loadUrl(menuVo.getLinkUrl());
        }
    }

    @Override
    protected void loadData() {
        if (menuVo != null) {
            webView.loadUrl(menuVo.getLinkUrl());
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
