package com.talritor.reader.module.api;

import com.talritor.reader.R;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.book_reader.bean.FeedBackBean;
import com.talritor.reader.module.book_source.bean.SourceInfoBean;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.login.bean.LoginBean;
import com.talritor.reader.module.search.bean.SearchInfoBean;
import com.talritor.reader.module.search.bean.SearchResultBean;
import com.talritor.reader.module.settings.bean.SystemMenuBean;
import com.talritor.reader.module.update.bean.AppCodeBean;

import java.util.List;

import thirdparty.http.lib.core.ApiImpl;

import pribenix.common.api_client_lib.data.Params;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.api_client_lib.request.InvokeCallback;
import pribenix.common.api_client_lib.request.InvokeClient;
import pribenix.reader.net_api.NetConfig;
import pribenix.reader.net_api.api.BaseApi;

/**
 * The app's backend calls. Each posts its params to "api/<methodName>" under the base URL set in
 * the string resource api_base_url; empty string params are not sent.
 */
public class HttpBookApi {

    /**
     * Every environment answers the one configured base URL.
     */
    public static class Api extends BaseApi {
        private static String url() {
            return NetConfig.appContext.getString(R.string.api_base_url);
        }

        @Override
        public String testBaseUrl() {
            return url();
        }

        @Override
        public String onlineBaseUrl() {
            return url();
        }

        @Override
        public String devBaseUrl() {
            return url();
        }

        @Override
        public String preBaseUrl() {
            return url();
        }
    }

    static <T> InvokeCallback<T> invoke(String method, Params params) {
        return InvokeClient.with(Api.class).newInvoke(params.putExtra(ApiImpl.PATH, "api/" + method));
    }

    /**
     * The source site's catalogue URL and XPath rules of a book; an empty webId means its first source.
     */
    public static InvokeCallback<BookContentBean> getBookContent(String novelId, String webId) {
        return invoke("getBookContent", new Params().put("novelId", novelId).put("webId", webId));
    }

    public static InvokeCallback<FeedBackBean> systemCustomer() {
        return invoke("systemCustomer", new Params());
    }

    public static InvokeCallback<JSONResp> addUserBookshelf(String novelId, String webId) {
        return invoke("addUserBookshelf", new Params().put("novelId", novelId).put("webId", webId));
    }

    /**
     * Opens a reading record; data holds its "id", which endRead closes.
     */
    public static InvokeCallback<JSONResp> startRead(String novelId, String webId) {
        return invoke("startRead", new Params().put("novelId", novelId).put("webId", webId));
    }

    public static InvokeCallback<JSONResp> endRead(String id) {
        return invoke("endRead", new Params().put("id", id));
    }

    /**
     * Share text of a book, or of the app for an empty novelId.
     */
    public static InvokeCallback<BookShareBean> getSystemShare(String novelId) {
        return invoke("getSystemShare", new Params().put("novelId", novelId));
    }

    /** data.sourceList */
    public static InvokeCallback<List<SourceInfoBean>> getBookSource(String novelId) {
        return invoke("getBookSource", new Params().put("novelId", novelId));
    }

    /**
     * A book by novelId (and webId), or by the book password in keyWord.
     */
    public static InvokeCallback<BookDetailBean> getBookDetail(String novelId, String webId, String keyWord) {
        return invoke("getBookDetail", new Params().put("novelId", novelId).put("webId", webId).put("keyWord", keyWord));
    }

    /** data.bannerList; timesToday is the caller's count of today's shows, -1 when not counted. */
    public static InvokeCallback<List<BookAdBean>> getBanner(int spaceCode, int timesToday) {
        return invoke("getBanner", new Params().put("spaceCode", spaceCode).put("timesToday", timesToday));
    }

    /** data.recommendList */
    public static InvokeCallback<List<BookDetailBean>> getBookDetailRecommend(String novelId) {
        return invoke("getBookDetailRecommend", new Params().put("novelId", novelId));
    }

    /**
     * Reports a tap on a banner or shelf jump item; type 1 shelf, 2 detail banner.
     */
    public static InvokeCallback<JSONResp> bannerClick(String id, int type) {
        return invoke("bannerClick", new Params().put("id", id).put("type", type));
    }

    public static InvokeCallback<SearchInfoBean> getSearchList() {
        return invoke("getSearchList", new Params());
    }

    public static InvokeCallback<JSONResp> cleanSearch() {
        return invoke("cleanSearch", new Params());
    }

    /** data.searchResultList */
    public static InvokeCallback<List<SearchResultBean>> getSearchResult(String keyWord) {
        return invoke("getSearchResult", new Params().put("keyWord", keyWord));
    }

    /** data.menuList */
    public static InvokeCallback<List<SystemMenuBean>> systemMenu() {
        return invoke("systemMenu", new Params());
    }

    public static InvokeCallback<AppCodeBean> systemUpgrade() {
        return invoke("systemUpgrade", new Params());
    }

    /** data.bookShelfList */
    public static InvokeCallback<List<BookShelfBean>> getUserBookshelf() {
        return invoke("getUserBookshelf", new Params());
    }

    /** data.tabList */
    public static InvokeCallback<List<HomeMenuVo>> getSystemTab() {
        return invoke("getSystemTab", new Params());
    }

    /**
     * Sends a login code to the phone.
     */
    public static InvokeCallback<JSONResp> sendVerCode(String mobile) {
        return invoke("sendVerCode", new Params().put("mobile", mobile));
    }

    public static InvokeCallback<LoginBean> login(String mobile, String code) {
        return invoke("login", new Params().put("mobile", mobile).put("code", code));
    }
}
