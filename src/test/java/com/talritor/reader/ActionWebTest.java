/*
 * Drives the app's navigation paths: a deep-link Intent sent to SchemeDispatchActivity, action
 * strings passed to BaseActionHelper, and WebViewActivity together with the object it registers as
 * the "android" JavaScript interface. setUp starts the local server through AppDriver, grants the
 * manifest's permissions and clears any logged-in profile, so every test begins signed out.
 * Started activities are read from the shadow application's queue of started intents. Results that
 * depend on the network or on posted work are awaited with AppDriver.waitFor or run, which idle
 * the main looper while the clock moves.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.module.scheme.SchemeDispatchActivity;
import com.talritor.reader.module.search.SearchResultActivity;
import com.talritor.reader.module.webview.WebViewActivity;
import com.talritor.reader.module.webview.js.WebJs;
import com.talritor.reader.profile.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pribenix.reader.common.ui.web.ProgressWebViewLayout;

import static com.talritor.reader.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links, the SDAPP/... action router, and the in-app web page with its JS bridge (issue 7).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionWebTest {

    /**
     * This is the Robolectric application. It serves as the router's context and as the source of
     * the started-intent queue.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDriver.startServer();
        AppDriver.grantAll();
        // Clearing the profile only when it is logged in keeps every test signed out, whatever an
        // earlier test left behind.
        if (UserProfile.getInstance().isLogin()) {
            UserProfile.getInstance().clean();
        }
    }

    @Test
    public void deepLinkOpensBookDetail() throws Exception {
        // start builds the activity with this VIEW intent and runs it through setup.
        Activity scheme = AppDriver.start(SchemeDispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yjapp://bookDetail?novelId=1001")));
        // The test waits up to 3 s, because the detail screen may be started after setup has
        // returned.
        Intent detail = nextStarted(3000);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("bookId"));
        // The test expects the dispatcher to finish itself once it has forwarded the link.
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void routerOpensEachScreenOfItsActions() {
        // route is used here rather than routed, because an empty action is expected to return
        // false.
        assertFalse(route(""));
        assertEquals(LoginActivity.class.getName(), routed("SDAPP/login").getComponent().getClassName());
        Intent home = routed("SDAPP/home");
        assertEquals(ReaderHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("BOOK_SHELF", home.getStringExtra("page_tag"));
        assertEquals("BOOK_SHELF", routed("SDAPP/bookshelf").getStringExtra("page_tag"));
        // The lower-case prefix also routes, so the test expects the action prefix to match
        // regardless of case.
        assertEquals("PERSON_CENTER", routed("sdapp/user").getStringExtra("page_tag"));
        assertEquals("1002", routed("SDAPP/bookDetail?novelId=1002").getStringExtra("bookId"));
        Intent search = routed("SDAPP/searchResult?searchText=林");
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("林", search.getStringExtra("title"));
        // The query names differ from the extra names: novelId goes to bookId, webId stays a
        // string, and chapterIndex "3" arrives as the int extra chapterId 3.
        Intent read = routed("SDAPP/reader?novelId=1001&webId=2&chapterIndex=3");
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra("bookId"));
        assertEquals("2", read.getStringExtra("webId"));
        assertEquals(3, read.getIntExtra("chapterId", 0));
        // The leading space is gone from the expected URL, and a plain https link that is not an
        // SDAPP action opens WebViewActivity.
        Intent web = routed(" https://help.example/faq");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://help.example/faq", web.getStringExtra(WebViewActivity.WEB_URL));
    }

    @Test
    public void routerAddsToShelfAndToastsTheServersRefusal() throws Exception {
        // Adding book 1003 is expected to succeed, while 9999 gets a refusal from the server whose
        // message is toasted. Each wait allows up to 5 s, since the request completes
        // asynchronously.
        route("SDAPP/addToBookShelf?novelId=1003&webId=2");
        assertTrue(AppDriver.waitFor(() -> "添加书架成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        route("SDAPP/addToBookShelf?novelId=9999");
        assertTrue(AppDriver.waitFor(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void webPageShowsTitleAndAnswersItsJsBridge() throws Exception {
        // The page is served from the same base address as the API, so the local server answers
        // it.
        String url = app.getString(R.string.api_base_url) + "web/index.html";
        WebViewActivity page = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "精选好书", url));
        assertEquals("精选好书", ((TextView) page.findViewById(R.id.action_title)).getText().toString());
        WebView web = ((ProgressWebViewLayout) page.findViewById(R.id.webViewLayout)).getWebView(null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The test fetches the object registered under the name "android" and calls its methods
        // directly, as page script would.
        WebJs js = (WebJs) shadowOf(web).getJavascriptInterface("android");

        js.showToastAction("来自网页");
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());
        // The callback name comes from the JSON, and the answer arrives as a loaded javascript:
        // URL, for example javascript:onNet(true).
        js.checkNetworkAction("{\"callback\":\"onNet\"}");
        AppDriver.run(100);
        assertEquals("javascript:onNet(true)", shadowOf(web).getLastLoadedUrl());
        js.getInitDataAction("{\"callback\":\"onInit\"}");
        AppDriver.run(100);
        // Only the prefix is checked: the init data is passed as a single-quoted string argument
        // whose content is not asserted.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onInit('"));
        // With "login" set to false, the action runs without a sign-in step and opens book 1003.
        js.handleAction("{\"action\":\"SDAPP/bookDetail?novelId=1003\",\"login\":false}");
        AppDriver.run(100);
        assertEquals("1003", shadowOf(app).getNextStartedActivity().getStringExtra("bookId"));
        js.loginAction();
        AppDriver.run(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The test expects quitting to set RESULT_OK and then finish the page.
        js.quitAction();
        AppDriver.run(100);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageCloseAndBackKeyFinish() {
        String url = app.getString(R.string.api_base_url) + "web/index.html";
        WebViewActivity page = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "", url));
        page.findViewById(R.id.action_close).performClick();
        assertTrue(page.isFinishing());
        // A second instance is needed for the back-key check, because the first page is already
        // finishing.
        WebViewActivity other = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "", url));
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageBackHandlerAskedForTwiceRunsOnceThenBackLeaves() throws Exception {
        String url = app.getString(R.string.api_base_url) + "web/index.html";
        WebViewActivity page = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "", url));
        WebView web = ((ProgressWebViewLayout) page.findViewById(R.id.webViewLayout)).getWebView(null);
        WebJs js = (WebJs) shadowOf(web).getJavascriptInterface("android");
        // The same back handler is registered twice. The first back click must only call
        // javascript:onBack() and keep the page, and the second must finish it, so the handler
        // runs once however many times it was requested.
        js.handleBack("{\"needHandleBack\":true,\"callback\":\"onBack\"}");
        js.handleBack("{\"needHandleBack\":true,\"callback\":\"onBack\"}");
        AppDriver.run(100);
        page.findViewById(R.id.action_back).performClick();
        assertEquals("javascript:onBack()", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.action_back).performClick();
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private boolean route(String action) {
        // Returns whether the helper accepted the action.
        return BaseActionHelper.with(app).handleAction(action);
    }

    /** Runs the action and returns the one activity it started. */
    private Intent routed(String action) {
        // Clearing the queue first means the intent returned below belongs to this action, not to
        // an earlier call.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(route(action));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started for " + action, started);
        return started;
    }
}
