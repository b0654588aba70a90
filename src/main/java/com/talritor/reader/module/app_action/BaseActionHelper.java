/*
 * Turns an action string into a screen launch or a request. handleAction checks LOGIN first, then
 * the optional login gate, then web addresses, then each remaining action head in turn, and the
 * matching do-method reads its query through ActionParams. A helper is built per use and launches
 * from its context, or from the application instance when that is null.
 */
package com.talritor.reader.module.app_action;

import android.content.Context;
import android.text.TextUtils;

import com.talritor.reader.APP;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.home.ui.TagStaticMap;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.module.search.SearchResultActivity;
import com.talritor.reader.module.webview.WebViewActivity;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.utils.UserUtils;

import pribenix.common.api_client_lib.callback.ResultResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.simplify.bundle.BundleHelper;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.MathUtil;
import pribenix.common.util_lib.java.TextUtil;

public class BaseActionHelper {

    private Context context;

    private BaseActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh helper per use; a null context is allowed and falls back in getContext.
     */
    public static BaseActionHelper with(Context context) {
        return new BaseActionHelper(context);
    }

    public Context getContext() {
        return context == null ? APP.getInstance() : context;
    }

    /*
        跳转至登录页面
     */
    private boolean doNeedLogin(String url) {
        // When the user is logged out, opens the login screen carrying the original url under
        // "schemeUrl" and reports true so the caller stops.
        if (!UserUtils.isLogin()) {
            LauncherHelper.from(getContext()).startActivity(LoginActivity.callRedirectOtherActionIntent(getContext(), LoginActivity.LINK_URL,
                    BundleHelper.create().putString("schemeUrl", url).get()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理各种app动作
     *
     * @return 是否被处理了
     */
    public boolean handleAction(String ACTION_URL) {
        return handleAction(ACTION_URL, false);
    }

    /**
     * 处理各种app动作
     *
     * @return 是否被处理了
     */
    public boolean handleAction(String ACTION_URL, boolean needLogin) {

        if (TextUtils.isEmpty(ACTION_URL)) {
            return false;
        }

        // LOGIN is tested before gating and trimming, so a login action is never held back by
        // needLogin and counts as handled even when the user is already logged in.
        if (ActionEnums.LOGIN.isMatch(ACTION_URL)) {
            doActionLogin();
            return true;
        }

        // A gated action returns false even though the login screen was opened in its place.
        if (needLogin && doNeedLogin(ACTION_URL)) {
            return false;
        }

        ACTION_URL = ACTION_URL.trim();

        // Any http or https address goes to the web view before head matching, with no login check
        // beyond the optional gate above.
        if (ACTION_URL.startsWith("http://") || ACTION_URL.startsWith("https://")) {
            doActionURL(ACTION_URL);
            return true;
        }


        if (ActionEnums.HOME.isMatch(ACTION_URL)) {
            doActionHome();
            return true;
        }

        if (ActionEnums.USER.isMatch(ACTION_URL)) {
            doActionUser();
            return true;
        }

        if (ActionEnums.ADDTOBOOKSHELF.isMatch(ACTION_URL)) {
            doAddBookShelf(ACTION_URL);
            return true;
        }

        // The bookshelf action opens the same home tab as HOME.
        if (ActionEnums.BOOKSHELF.isMatch(ACTION_URL)) {
            doActionHome();
            return true;
        }


        if (ActionEnums.BOOKDETAIL.isMatch(ACTION_URL)) {
            doBookDetail(ACTION_URL);
            return true;
        }

        if (ActionEnums.SEARCHRESULT.isMatch(ACTION_URL)) {
            doBookSearch(ACTION_URL);
            return true;
        }

        if (ActionEnums.READER.isMatch(ACTION_URL)) {
            doBookReading(ACTION_URL);
            return true;
        }

        // An action that matches no head is reported as not handled.
        return false;
    }


    private void doBookReading(String actionUrl){
        // The query is parsed once per lookup. Without chapterIndex, the first element of the
        // saved read progress for novelId is used; the string goes through MathUtil.parseInteger
        // with 1 as its fallback argument, and nothing opens when novelId is absent.
        String novelId = ActionParams.parse(actionUrl).get("novelId", "");
        String webId = ActionParams.parse(actionUrl).get("webId", "");
        String chapterIndex = ActionParams.parse(actionUrl).get("chapterIndex", SettingManager.getInstance().getReadProgress(novelId)[0] + "");
        if (!TextUtil.isEmpty(novelId))
            LauncherHelper.from(getContext()).startActivity(BookReadActivity.newIntent(getContext(), novelId, MathUtil.parseInteger(chapterIndex,1), webId));
    }



    private void doBookSearch(String actionUrl) {

        // Nothing opens when searchText is missing or empty.
        String searchText = ActionParams.parse(actionUrl).get("searchText","");

        if(!TextUtil.isEmpty(searchText))
        LauncherHelper.from(getContext()).startActivity(SearchResultActivity.newSearchIntent(getContext(), searchText));
    }

    private void doBookDetail(String actionUrl) {
        // Requires novelId; without it handleAction still reports the action handled but opens
        // nothing.
        String novelId = ActionParams.parse(actionUrl).get("novelId", "");
        if(!TextUtil.isEmpty(novelId))
        LauncherHelper.from(getContext()).startActivity(BookDetailActivity.newIntent(getContext(), novelId));
    }

    private void doAddBookShelf(String url) {
        // Sends novelId and webId as given, "" when absent, and only a successful response shows
        // the confirmation toast.
        HttpBookApi.addUserBookshelf(ActionParams.parse(url).get("novelId", ""), ActionParams.parse(url).get("webId", "")).
                execute(new ResultResponse() {
                    @Override
                    public void onResponseSuccess(int requestCode, JSONResp bodyJson) {
                        ToastUtil.showToast("添加书架成功");
                    }
                });

    }

    private void doActionHome() {
        ReaderHomeActivity.startHomeActivity(getContext(),TagStaticMap.BOOK_SHELF,null);
    }

    private void doActionUser() {
        ReaderHomeActivity.startHomeActivity(getContext(),TagStaticMap.PERSON_CENTER,null);
    }

    private void doActionLogin() {
        if (!UserUtils.isLogin()) {
            LauncherHelper.from(getContext()).startActivity(LoginActivity.class);
        }
    }

    private void doActionURL(String url) {

        while (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = url.substring(1);
        }
        LauncherHelper.from(getContext()).startActivity(WebViewActivity.callIntent(this.getContext(), "", url));

    }


}
