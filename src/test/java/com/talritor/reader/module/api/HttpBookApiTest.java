/*
 * Exercises the app's HTTP layer end to end under Robolectric. Each test builds a request through
 * HttpBookApi, InvokeClient or a presenter, runs it against the StubServer started in setUp, and
 * checks the callbacks, the decoded beans and the server-side state. The Recorder callback and the
 * call helper make an asynchronous request blocking by waiting until four callbacks have been
 * noted. CachedApi swaps in a TimeCacheAdapter over a static store and records signed and sent
 * URLs in static lists, which the cache test clears before each round. setUp starts the server,
 * logs the user out, then builds a fresh Activity that serves as host for viewers and context
 * callbacks.
 */
package com.talritor.reader.module.api;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talritor.reader.AppDriver;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;
import com.talritor.reader.module.home.bookshelf.presenter.BookShelfPresenter;
import com.talritor.reader.module.home.bookshelf.presenter.BookShelfViewer;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.module.login.bean.LoginBean;
import com.talritor.reader.module.search.bean.SearchInfoBean;
import com.talritor.reader.module.search.bean.SearchResultBean;
import com.talritor.reader.module.search.presenter.SearchBookPresenter;
import com.talritor.reader.module.search.presenter.SearchBookViewer;
import com.talritor.reader.module.search.presenter.SearchResultPresenter;
import com.talritor.reader.module.search.presenter.SearchResultViewer;
import com.talritor.reader.module.update.bean.AppCodeBean;
import com.talritor.reader.profile.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import okhttp3.MultipartBody;
import okio.Buffer;
import pribenix.common.api_client_lib.cache.DiskStoreMethod;
import pribenix.common.api_client_lib.cache.MemoryStoreMethod;
import pribenix.common.api_client_lib.cache.TimeCacheAdapter;
import pribenix.common.api_client_lib.cache.TimeRespCache;
import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.common.api_client_lib.callback.ResultResponse;
import pribenix.common.api_client_lib.callback.context.MultiResultContextResponse;
import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.api_client_lib.data.Params;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.api_client_lib.request.InvokeCallback;
import pribenix.common.api_client_lib.request.InvokeClient;
import pribenix.common.api_client_lib.request.Request;
import stubserver.StubServer;
import thirdparty.http.lib.core.ApiImpl;
import thirdparty.http.lib.core.cache.CacheAdapter;
import thirdparty.http.lib.core.cache.store.StoreMethod;
import thirdparty.http.lib.core.util.RequestBuilderFilter;
import thirdparty.http.lib.data.NetErrorCode;
import thirdparty.http.lib.params.IParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer (issue 5) and the backend stand-in's own work (issue 6), through the app's
 * presenters and HttpBookApi against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpBookApiTest {
    /**
     * The Activity handed to viewers through getActivity() and to context-aware responses; one
     * test finishes it to show that a finishing host skips the success callback.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Logging out here makes each test start as the anonymous user, which the bookshelf checks
        // in the login test depend on.
        UserProfile.getInstance().clean();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void searchResultPresenterGetsBeansAndTheServerKeepsHistory() throws Exception {
        List<List<SearchResultBean>> results = new ArrayList<>();
        // This search is also what puts "林" into the server's history, so the getInfo call below
        // must come after it.
        new SearchResultPresenter(new SearchResults(results)).getSearchResult("林");
        assertTrue(AppDriver.waitFor(() -> !results.isEmpty(), 5000));
        // "林" is in the author of 1001 and 1004 and in the title of 1003
        assertEquals(Arrays.asList("1001", "1003", "1004"), results.get(0).stream().map(b -> b.novelId).collect(Collectors.toList()));
        assertEquals("竹林剑语", results.get(0).get(1).title);

        List<Object> seen = new ArrayList<>();
        // The viewer appends each SearchInfoBean, or the "cleaned" marker, to seen in arrival
        // order, so sizes 1, 2 and 3 mark the three answers in turn.
        SearchBookPresenter search = new SearchBookPresenter(new SearchBookViewer() {
            public Activity getActivity() { return host; }
            public void setSearchInfo(SearchInfoBean info) { seen.add(info); }
            public void cleanHistory() { seen.add("cleaned"); }
        });
        search.getInfo();
        assertTrue(AppDriver.waitFor(() -> seen.size() == 1, 5000));
        // The history holds exactly the one query made above, which shows the server recorded the
        // search the first presenter sent.
        assertEquals(Collections.singletonList("林"), ((SearchInfoBean) seen.get(0)).historyList);
        assertTrue(((SearchInfoBean) seen.get(0)).hotList.contains("星河旅店"));
        search.deleteHistory();
        assertTrue(AppDriver.waitFor(() -> seen.size() == 2, 5000));
        assertEquals("cleaned", seen.get(1));
        // The third getInfo, after deleteHistory, must come back with an empty history list.
        search.getInfo();
        assertTrue(AppDriver.waitFor(() -> seen.size() == 3, 5000));
        assertTrue(((SearchInfoBean) seen.get(2)).historyList.isEmpty());
    }

    @Test
    public void failureEnvelopeToastsTheServerMessageButADataErrorIsNotToasted() throws Exception {
        List<List<SearchResultBean>> results = new ArrayList<>();
        // A blank query gets a failure envelope; its server message is toasted and setSearchResult
        // is never called, so results stays empty.
        new SearchResultPresenter(new SearchResults(results)).getSearchResult("  ");
        assertTrue(AppDriver.waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(results.isEmpty());

        // an HTML page where JSON is expected: DATA_ERROR, which APP leaves untoasted
        ShadowToast.reset();
        // The PATH extra points the plain API class at "web/", which answers with an HTML page
        // that cannot be parsed as JSON.
        Recorder r = call(InvokeClient.with(HttpBookApi.Api.class).newInvoke(new Params().putExtra(ApiImpl.PATH, "web/")));
        // Failure takes the same slot as success, between finish and end, so the four-callback
        // wait in call covers failing requests as well.
        assertEquals(Arrays.asList("request", "finish", "failure", "end"), r.calls);
        assertEquals(NetErrorCode.DATA_ERROR.getCode(), r.code);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callbacksRunInOrderOnTheMainThreadAndAFinishingActivitySkipsSuccess() throws Exception {
        Recorder r = call(HttpBookApi.getSystemTab());
        // No name carries the "@background" mark, so every callback ran on the main looper.
        assertEquals(Arrays.asList("request", "finish", "success", "end"), r.calls);
        assertTrue(r.resp.optString("tabList").contains("bookshelf"));

        List<String> calls = new CopyOnWriteArrayList<>();
        // The overrides call super so the base context behaviour still runs; only the order of the
        // calls is recorded.
        HttpBookApi.getSystemTab().execute(new PojoContextResponse<List<HomeMenuVo>>(host, false, "tabList") {
            public void onResponsePojo(int id, @Nullable List<HomeMenuVo> list) { calls.add("success"); }
            public void onResponseFinish(int id) { super.onResponseFinish(id); calls.add("finish"); }
            public void onResponseEnd(int id) { super.onResponseEnd(id); calls.add("end"); }
        });
        // The host is finished right after execute, before the main looper delivers the answer, so
        // success must be dropped while finish and end still run.
        host.finish();
        assertTrue(AppDriver.waitFor(() -> calls.contains("end"), 5000));
        assertEquals(Arrays.asList("finish", "end"), calls);
    }

    @Test
    public void cacheHitIsServedWithoutASecondRequestThoughTheSignedParamsDiffer() throws Exception {
        // The same flow runs once per store. Round i asks for novelId "100" + (i + 1), so round 0
        // uses "1001" and round 1 uses "1002", and the second round cannot hit the first round's
        // entry.
        StoreMethod<TimeRespCache>[] stores = new StoreMethod[]{new DiskStoreMethod(RuntimeEnvironment.getApplication()), MemoryStoreMethod.getInstance()};
        for (int i = 0; i < stores.length; i++) {
            // The static store is set, and the static lists are cleared, before the invoke is
            // built, so indices 0 and 1 of signed refer to this round's two calls.
            CachedApi.store = stores[i];
            CachedApi.signed.clear();
            CachedApi.sent.clear();
            InvokeCallback<JSONResp> invoke = InvokeClient.with(CachedApi.class)
                    .newInvoke(new Params().put("novelId", "100" + (i + 1)).putExtra(ApiImpl.PATH, "api/startRead"));
            String first = call(invoke).resp.optString("id");
            // The short pause puts the two signings at different times, which the timestamp
            // comparison below relies on.
            Thread.sleep(5);
            String second = call(invoke).resp.optString("id");
            assertEquals(first, second);
            // The request filter ran only once, so the second answer came from the cache although
            // encryptParams signed both calls.
            assertEquals(1, CachedApi.sent.size());
            // both calls were signed, with different timestamps
            assertTrue(CachedApi.signed.get(0).contains("appSign=") && CachedApi.signed.get(0).contains("getDistinctId="));
            assertNotEquals(param(CachedApi.signed.get(0), "timestamp"), param(CachedApi.signed.get(1), "timestamp"));
            // the server's record ids run on: the cached answer cost it no request
            String third = call(HttpBookApi.startRead("100" + (i + 1), "")).resp.optString("id");
            assertEquals("r" + (Integer.parseInt(first.substring(1)) + 1), third);
        }
    }

    @Test
    public void pojoKeysAndRequestAllDeliverTheBannerLists() throws Exception {
        List<List<BookAdBean>> detail = new ArrayList<>();
        // The key "bannerList" makes PojoResponse decode that field of the answer into the list.
        HttpBookApi.getBanner(1, -1).execute(new PojoResponse<List<BookAdBean>>("bannerList") {
            public void onResponsePojo(int id, @Nullable List<BookAdBean> list) { detail.add(list); }
        });
        assertTrue(AppDriver.waitFor(() -> !detail.isEmpty(), 5000));
        assertEquals(Arrays.asList("精选好书", "林姓作家专题"), detail.get(0).stream().map(b -> b.title).collect(Collectors.toList()));

        List<JSONResp> both = new ArrayList<>();
        // Request.all runs both invokes and hands their answers to one callback as an array in the
        // order given; the titles checked at positions 0 and 1 verify that order.
        Request all = Request.all(HttpBookApi.getBanner(4, -1), HttpBookApi.getBanner(8, -1));
        // The same callback object is executed twice; both keeps growing, so the second run is
        // complete at size 4.
        MultiResultContextResponse collect = new MultiResultContextResponse(host, false) {
            public void onResponseSuccess(JSONResp[] results) { both.addAll(Arrays.asList(results)); }
        };
        all.execute(collect);
        assertTrue(AppDriver.waitFor(() -> both.size() == 2, 5000));
        TypeToken<List<BookAdBean>> type = new TypeToken<List<BookAdBean>>() {};
        assertEquals("开屏推荐", both.get(0).toObject(type, "bannerList").get(0).title);
        assertEquals("今日推荐", both.get(1).toObject(type, "bannerList").get(0).title);

        // run again after the banners change: both answers are the new ones, none left from the first run
        for (JsonElement banner : StubServer.data.getAsJsonArray("banners")) banner.getAsJsonObject().addProperty("title", "换新");
        all.execute(collect);
        assertTrue(AppDriver.waitFor(() -> both.size() == 4, 5000));
        // Entries 2 and 3 are the second run's answers; each must carry the new title, not a value
        // kept from the first run.
        for (JSONResp again : both.subList(2, 4)) assertEquals("换新", again.toObject(type, "bannerList").get(0).title);
    }

    @Test
    public void multipartBodyKeepsAFilePartWhoseLinesAreDashes() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        // The file holds a line made only of dashes, which a receiver could mistake for a boundary
        // line.
        String content = "a\r\n-------\r\nb";
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        MultipartBody body = (MultipartBody) new Params().put("name", "x").putFile("file", file).buildPostBody().url(AppDriver.base()).build().body();
        Buffer sent = new Buffer();
        body.writeTo(sent);
        // the receiver splits at each "--boundary" line: a part opens each, and the closing one ends them
        String[] parts = sent.readUtf8().split("\r\n--" + Pattern.quote(body.boundary()));
        assertEquals(body.parts().size() + 1, parts.length);
        // The second piece is the file part, whose body must end with the content written, dashes
        // included.
        assertTrue(parts[1].endsWith("\r\n\r\n" + content));
    }

    @Test
    public void loginAcceptsOnlyTheIssuedCodeAndTheShelfFollowsTheUser() throws Exception {
        String phone = "13800001234";
        // Logging in before any code has been sent is refused with a message.
        assertEquals("请先获取验证码", call(HttpBookApi.login(phone, "123456")).msg);
        // Index 2 is the third callback, which is "success" or "failure".
        assertEquals("success", call(HttpBookApi.sendVerCode(phone)).calls.get(2));
        String code = StubServer.issuedCode(phone);
        // The wrong code is chosen so that it can never equal the issued one: "222222" when
        // "111111" was issued, otherwise "111111".
        assertEquals("验证码错误", call(HttpBookApi.login(phone, code.equals("111111") ? "222222" : "111111")).msg);
        LoginBean user = call(HttpBookApi.login(phone, code)).resp.toObject(LoginBean.class);
        assertFalse(user.getToken().isEmpty());

        // Still logged out, so the book goes onto the anonymous shelf, where it is listed ahead of
        // 1001 and 1002.
        call(HttpBookApi.addUserBookshelf("1003", ""));
        assertEquals(Arrays.asList("1003", "1001", "1002"), shelf());
        // After login the shelf follows the user, who does not have 1003; the book added next is
        // listed first instead.
        UserProfile.getInstance().login(phone, user);
        call(HttpBookApi.addUserBookshelf("1004", ""));
        assertEquals(Arrays.asList("1004", "1001", "1002"), shelf());
        // Logging out again brings back the anonymous shelf with 1003 on it.
        UserProfile.getInstance().clean();
        assertEquals(Arrays.asList("1003", "1001", "1002"), shelf());
    }

    @Test
    public void systemUpgradeComparesTheVersionHeaderWithTheLatest() throws Exception {
        // the app is 1.1.1, as the data's latest
        assertEquals(AppCodeBean.NEWEST_VERSION, upgrade().getStatus());
        // Raising only the latest version above the app's makes the update optional.
        StubServer.data.getAsJsonObject("latest").addProperty("version", "1.2.0");
        AppCodeBean optional = upgrade();
        assertEquals(AppCodeBean.NEED_UPDATE_VERSION, optional.getStatus());
        // Only the version was edited, so the download link still names the 1.1.1 package.
        assertTrue(optional.getUpdateUrl().endsWith("/download/reader-1.1.1.apk"));
        // A minimum version above the app's turns the optional update into a forced one.
        StubServer.data.getAsJsonObject("latest").addProperty("minVersion", "1.2.0");
        assertEquals(AppCodeBean.NEED_FORCIBLE_UPDATE_VERSION, upgrade().getStatus());
    }

    @Test
    public void readingRecordsOpenWithNewIdsAndOnlyOpenedOnesClose() throws Exception {
        String first = call(HttpBookApi.startRead("1001", "")).resp.optString("id");
        String second = call(HttpBookApi.startRead("1001", "")).resp.optString("id");
        assertNotEquals(first, second);
        // The default of -1 makes a missing seconds field fail the check.
        assertTrue(call(HttpBookApi.endRead(second)).resp.optLong("seconds", -1) >= 0);
        // An id the server never opened fails with its message, and the same text is toasted, as
        // the failure envelope was in the blank-search test.
        Recorder unknown = call(HttpBookApi.endRead("r999"));
        assertEquals("阅读记录不存在", unknown.msg);
        assertEquals("阅读记录不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** An API class whose answers are cached in a TimeCacheAdapter; it notes what is signed and what is sent. */
    public static class CachedApi extends HttpBookApi.Api {
        /**
         * These fields are static because the test reaches this API only through its class; each
         * round of the cache test resets them.
         */
        static StoreMethod<TimeRespCache> store;
        static final List<String> signed = new CopyOnWriteArrayList<>();
        static final List<String> sent = new CopyOnWriteArrayList<>();

        @Override
        public CacheAdapter getCacheAdapter() {
            // A new adapter is made on each call over whatever store is current.
            return new TimeCacheAdapter(store);
        }

        /**
         * The signed URL is recorded after signing, so every call adds an entry, whether it is
         * answered from the cache or not.
         */
        @Override
        public IParams encryptParams(IParams params) {
            IParams result = super.encryptParams(params);
            signed.add(result.buildGetUrl());
            return result;
        }

        @Override
        public RequestBuilderFilter requestBuilderFilter() {
            RequestBuilderFilter app = super.requestBuilderFilter();
            return (builder, params) -> {
                sent.add(params.buildGetUrl());
                app.filter(builder, params);
            };
        }
    }

    /** Notes each callback, marked when it ran off the main thread. */
    private static class Recorder extends ResultResponse {
        /**
         * Copy-on-write because callbacks may append while the test thread polls the size.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        JSONResp resp;
        int code;
        String msg;

        private void note(String name) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + "@background");
        }

        public void onRequest(int id) { super.onRequest(id); note("request"); }
        public void onResponseFinish(int id) { super.onResponseFinish(id); note("finish"); }
        public void onResponseSuccess(int id, @NonNull JSONResp json) { resp = json; note("success"); }
        public void onResponseFailure(int id, int errorCode, String errMsg) {
            super.onResponseFailure(id, errorCode, errMsg);
            // The code and message are kept for the test's assertions.
            code = errorCode;
            msg = errMsg;
            note("failure");
        }
        public void onResponseEnd(int id) { super.onResponseEnd(id); note("end"); }
    }

    /**
     * Non-static so that getActivity can hand out the test's host.
     */
    private class SearchResults implements SearchResultViewer {
        final List<List<SearchResultBean>> results;

        SearchResults(List<List<SearchResultBean>> results) { this.results = results; }

        public Activity getActivity() { return host; }

        public void setSearchResult(List<SearchResultBean> list) { results.add(list); }
    }

    /**
     * Blocks until the four callbacks have been noted (request, finish, success or failure, end),
     * so the returned Recorder is complete.
     */
    private static Recorder call(InvokeCallback<?> invoke) throws InterruptedException {
        Recorder r = new Recorder();
        invoke.execute(r);
        assertTrue(AppDriver.waitFor(() -> r.calls.size() == 4, 5000));
        return r;
    }

    /** The book ids (type 1 rows, not the jump rows) the bookshelf presenter gets for the current user. */
    private List<String> shelf() throws InterruptedException {
        List<List<BookShelfBean>> got = new ArrayList<>();
        new BookShelfPresenter(new BookShelfViewer() {
            public Activity getActivity() { return host; }
            public void setBookShelf(List<BookShelfBean> list) { got.add(list); }
        }).getBookshelf();
        assertTrue(AppDriver.waitFor(() -> !got.isEmpty(), 5000));
        // Only rows of type 1 are books; every other row is dropped before the ids are mapped.
        return got.get(0).stream().filter(b -> b.type == 1).map(b -> b.novelId).collect(Collectors.toList());
    }

    private static AppCodeBean upgrade() throws InterruptedException {
        return call(HttpBookApi.systemUpgrade()).resp.toObject(AppCodeBean.class);
    }

    /**
     * Returns the value of the first pair that starts with name=, or null when there is none. For
     * example, "a=1&timestamp=99" with "timestamp" gives "99".
     */
    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }
}
