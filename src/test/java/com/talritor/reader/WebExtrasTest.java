/*
 * Covers the home tab bar's reaction to the soft keyboard, the web page activity's file chooser
 * and downloads, the web tab's back and close buttons, and the settings panel's slide in and out,
 * under Robolectric. setUp starts the server, grants permissions, logs out, and builds the root
 * page URL that the web tests compare loaded URLs against. The keyboard is imitated by shrinking
 * the default display's height and asking for a new layout. Link taps are imitated by adding a
 * history entry on the shadow WebView and calling its client's doUpdateVisitedHistory. File picks
 * call the chrome client's onShowFileChooser with hand-built params and feed results back through
 * the shadow activity.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.home.h5.H5PageFragment;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.module.webview.WebViewActivity;
import com.talritor.reader.profile.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import pribenix.common.util_lib.device.DensityUtil;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest of the home and web jobs (issues 7 and 10): the tab bar with the soft keyboard, the web
 * page's file chooser and downloads, the web tab's back and close, and the settings panel's slides.
 */
@RunWith(RobolectricTestRunner.class)
public class WebExtrasTest {

    /**
     * The Robolectric application, fetched again in each setUp.
     */
    private Application app;
    /**
     * The root page URL: the API base URL plus "web/index.html".
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDriver.startServer();
        // Granted up front, so no permission bridge screen gets in the way of the screens under
        // test.
        AppDriver.grantAll();
        if (UserProfile.getInstance().isLogin()) {
            UserProfile.getInstance().clean();
        }
        page = app.getString(R.string.api_base_url) + "web/index.html";
    }

    @Test
    public void homeTabBarHidesWhileKeyboardIsOpen() throws Exception {
        // Waits until exactly three tabs are built, so the bar is visible to begin with.
        ReaderHomeActivity home = startHome(3);
        View bar = home.findViewById(R.id.bottom_container);
        View content = home.findViewById(R.id.tab_fragment_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The content is padded by 45dp at the bottom to make room for the bar.
        assertEquals(DensityUtil.dip2px(45), content.getPaddingBottom());
        // The decor view's height is above zero only after a layout pass, so later checks have a
        // real height to scale.
        int full = home.getWindow().getDecorView().getHeight();
        assertTrue(full > 0);

        // Leaving 60% of the height visible, for example 1152 of 1920 px, counts as the keyboard
        // being open. The bar hides and the padding drops to 0.
        keyboard(home, full * 6 / 10);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, content.getPaddingBottom());

        // Giving back the full height counts as the keyboard closing, so the bar and its padding
        // return.
        keyboard(home, full);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(DensityUtil.dip2px(45), content.getPaddingBottom());
    }

    @Test
    public void singleTabKeepsBarHiddenWhenKeyboardCloses() throws Exception {
        JsonArray tabs = StubServer.data.getAsJsonArray("tabs");
        // Removes from index 1 until only the first tab remains.
        while (tabs.size() > 1) {
            tabs.remove(1);
        }
        ReaderHomeActivity home = startHome(1);
        View bar = home.findViewById(R.id.bottom_container);
        int full = home.getWindow().getDecorView().getHeight();
        keyboard(home, full * 6 / 10);
        keyboard(home, full);
        // With one tab the bar stays hidden even after the keyboard closes.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, home.findViewById(R.id.tab_fragment_container).getPaddingBottom());
    }

    @Test
    public void webPageFileChooserHandsThePickedFileBackToThePage() throws Exception {
        // Built through a controller so the test can destroy the activity while a pick is open.
        // The empty string is passed as the first argument of callIntent.
        ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.callIntent(app, "", page)).setup();
        WebViewActivity activity = controller.get();
        WebView web = webView(activity.findViewById(R.id.webViewLayout));
        // picked[0] holds the array the page gets back and stays null until the callback runs.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;

        // true means the activity took over the chooser and started an intent for its result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params("image/*")));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // an image-only input offers the camera beside the file picker
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                ((Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri file = Uri.parse("content://media/external/images/media/7");
        // The picked content URI comes back to the page as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);

        // a second pick with any type goes to the camera/camcorder/recorder chooser
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params("*/*")));
        Intent any = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, any.getAction());
        // The three extra intents sit beside the file picker in the chooser.
        assertEquals(3, any.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // the page closes while the pick is open: the page is told nothing was picked
        controller.pause().stop().destroy();
        // picked[0] held the first file, so null here proves the callback was called with null
        // when the activity was destroyed.
        assertNull(picked[0]);
    }

    @Test
    public void webPageFileChooserCancelledHandsThePageNothing() throws Exception {
        WebViewActivity activity = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "", page));
        WebView web = webView(activity.findViewById(R.id.webViewLayout));
        // Starts non-null, so a null afterwards proves the callback ran.
        Uri[][] picked = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;

        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params("image/*")));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // the user backs out of the chooser: no camera shot was taken
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void webPageDownloadOpensBrowserOrFallsBackToDownloadManager() {
        WebViewActivity activity = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(app, "", page));
        WebView web = webView(activity.findViewById(R.id.webViewLayout));
        String file = app.getString(R.string.api_base_url) + "files/book.txt";

        // no browser on the device: the system DownloadManager takes it
        shadowOf(web).getDownloadListener().onDownloadStart(file, "ua", "", "text/plain", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        // with a browser installed the link opens there
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        browser.filter = filter;
        // Registers a browsable ACTION_VIEW handler for exactly this file URL, so resolving that
        // intent finds a browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(file)).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        shadowOf(web).getDownloadListener().onDownloadStart(file, "ua", "", "text/plain", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());
        // The request count is still 1, so with a browser present the download is not also queued.
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void webTabBackGoesBackInHistoryAndCloseReloadsRoot() throws Exception {
        ReaderHomeActivity home = startHome(3);
        ((ViewGroup) home.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        AppDriver.run(300);
        View tab = null;
        // Keeps the last H5PageFragment found. Only the web tab's fragment is of that type.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof H5PageFragment) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
        WebView web = webView(tab.findViewById(R.id.webViewLayout));
        View back = tab.findViewById(R.id.action_back);
        View close = tab.findViewById(R.id.action_close);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // the root page has loaded: no history behind it yet
        navigate(web, page);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        String next = app.getString(R.string.api_base_url) + "web/next.html";
        navigate(web, next);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Back steps the WebView back one entry, to the root page.
        back.performClick();
        assertEquals(page, web.getUrl());

        navigate(web, next);
        close.performClick();
        // Close loads the root page again instead of going back through the history.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The history is cleared after a delay, so the test waits before checking it.
        AppDriver.run(400);
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertFalse(web.canGoBack());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void settingsPanelSlidesInAndSlidesOutBeforeFinishing() throws Exception {
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).create();
        SettingsActivity settings = controller.get();
        View panel = settings.findViewById(R.id.fragment_container);
        View shadow = settings.findViewById(R.id.background_shadow);
        // the panel starts off screen but for its 60dp edge and slides to 0
        assertEquals(DensityUtil.dip2px(60) - DensityUtil.getScreenWidth(), panel.getTranslationX(), 0.01f);
        controller.start().resume().visible();
        // The slide to 0 starts once the activity is shown, and it is given time to finish.
        AppDriver.run(500);
        assertEquals(0f, panel.getTranslationX(), 0.01f);

        // A tap on the shadow starts the slide out. The activity finishes only after it, not at
        // once.
        shadow.performClick();
        assertFalse(settings.isFinishing());
        assertTrue(AppDriver.waitFor(settings::isFinishing, 1000));
        // At the end the panel is a full screen width off to the left and the shadow is fully
        // transparent.
        assertEquals(-DensityUtil.getScreenWidth(), panel.getTranslationX(), 0.01f);
        assertEquals(0f, shadow.getAlpha(), 0.01f);
    }

    // ---------------------------------------------------------------- helpers

    private ReaderHomeActivity startHome(int tabs) throws Exception {
        // Relies on setUp's grantAll. The tab count is passed in, because tests change how many
        // tabs the server returns.
        ReaderHomeActivity home = Robolectric.buildActivity(ReaderHomeActivity.class,
                new Intent(app, ReaderHomeActivity.class)).setup().get();
        assertTrue(AppDriver.waitFor(() -> ((ViewGroup) home.findViewById(R.id.tab_container)).getChildCount() == tabs, 5000));
        return home;
    }

    /** The soft keyboard leaves the window this much visible height; the layout pass that follows reports it. */
    private static void keyboard(Activity activity, int visibleHeight) throws InterruptedException {
        // Changes the default display's height to stand for the area the keyboard leaves. The
        // layout request makes the activity measure again, and the short run lets that pass
        // happen.
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(visibleHeight);
        activity.findViewById(R.id.rootView).requestLayout();
        AppDriver.run(100);
    }

    private static WebView webView(View layout) {
        // The WebView is fetched from the layout with a null argument, the same way the tests in
        // StartHomeTest fetch it.
        return ((ProgressWebViewLayout) layout).getWebView(null);
    }

    /** A link tapped in the page: the web view moves on and tells its client of the new history entry. */
    private static void navigate(WebView web, String url) {
        // The entry is added to the shadow's history first, so canGoBack and getUrl reflect it
        // when the client reacts.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, url, false);
    }

    /**
     * Builds params for a single-type open: MODE_OPEN, capture off, and null title, filename hint
     * and intent. The single accept type decides which chooser the page gets.
     */
    private static WebChromeClient.FileChooserParams params(String accept) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{accept};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
