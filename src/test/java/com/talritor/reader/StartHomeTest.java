/*
 * Drives the reader app under Robolectric through launch and home: the application's set-up, the
 * splash screen's cached ad, skip, permission and version-update paths, the home screen's tabs,
 * popup, back handling and download service, the guide pages, and the clipboard book-code dialog.
 * setUp starts the server through AppDriver, logs out any user, empties the saved ad and clears
 * the clipboard, so no test sees splash or home state left by another. Tests edit StubServer.data
 * before a screen starts, so the server's answers decide what that screen builds. Helpers start
 * the splash from the package's launch intent, start home and wait for its tabs, find fragments
 * and showing dialogs, and read TextView text.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.book_reader.download.DownloadBookService;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.home.h5.H5PageFragment;
import com.talritor.reader.module.home.person.NewLoanPersonFragment;
import com.talritor.reader.module.home.ui.HomePopDialog;
import com.talritor.reader.module.home.ui.HomeWordDialog;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.module.update.AnimDownloadProgressButton;
import com.talritor.reader.module.update.VersionUpdateDialog;
import com.talritor.reader.module.welcome.GuideActivity;
import com.talritor.reader.module.welcome.SplashActivity;
import com.talritor.reader.module.welcome.adapter.SimpleFragmentAdapter;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.profile.UserProfile;
import com.talritor.reader.ui.readview.utils.SharedPreferencesUtil;
import com.talritor.reader.utils.FileHelper;
import com.tmall.ultraviewpager.QlUltraViewPager;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import jalnoza.base.framework.manager.IBroadcastManager;
import pribenix.common.util_lib.device.DensityUtil;
import pribenix.reader.common.config.SDKCommonConfig;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import pribenix.reader.net_api.NetConfig;
import stubserver.StubServer;

import static com.talritor.reader.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and home jobs (issue 7): the Application's set-up, the splash with its update check, cached
 * ad and countdown, the home tabs, popup, back and download service, and the clipboard book password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    /**
     * The Robolectric application, fetched again in each setUp.
     */
    private Application app;
    /**
     * Set only by startHome; backTwiceExitsHomeAndServiceFollowsHome uses it to destroy home. It
     * stays null in tests that never call startHome.
     */
    private ActivityController<ReaderHomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server must be up before any screen starts, because splash and home load their data
        // over the network.
        AppDriver.startServer();
        // Several tests expect the logged-out state, for example the person tab's login prompt
        // text and the login-gated tab opening the login screen.
        if (UserProfile.getInstance().isLogin()) {
            UserProfile.getInstance().clean();
        }
        // With no saved ad, the splash shows no cached banner unless a test saves one. The
        // following line empties the clipboard so home finds no book code.
        PublicProfile.getInstance().saveAdsInfo("");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
    }

    @Test
    public void appInitChainSetsUpNetworkPrefsAndLifecycle() {
        // The singleton must be the very application Robolectric created, which shows that the
        // application's start-up code ran.
        assertSame(app, APP.getInstance());
        assertEquals(NetConfig.NET_ONLINE, NetConfig.NET_TYPE);
        assertSame(app, NetConfig.appContext);
        assertSame(app, SDKCommonConfig.appContext);
        assertEquals(app.getString(R.string.api_base_url), new HttpBookApi.Api().baseUrl());
        // The value is written through SharedPreferencesUtil and then read straight from the file
        // named package name plus "_preference". This proves the util stores its values there; 7
        // differs from the default 0, so a missing write fails.
        SharedPreferencesUtil.getInstance().putInt("init_check", 7);
        assertEquals(7, app.getSharedPreferences(app.getPackageName() + "_preference", Context.MODE_PRIVATE).getInt("init_check", 0));
        // a screen paused and resumed without stopping (a prompt over it) is no return from the background
        int[] resumes = new int[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resumes[0]++;
            }
        };
        IBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("APP_RESUME"));
        // setup() takes the activity through create, start, resume and visible. The pause and
        // resume pair that follows has no stop between them.
        Robolectric.buildActivity(GuideActivity.class, new Intent(app, GuideActivity.class)).setup().pause().resume();
        // Runs the main looper's queued work so the broadcasts are delivered before the receiver
        // is removed.
        shadowOf(Looper.getMainLooper()).idle();
        IBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        // The total is exactly one, so the pause and resume without a stop added no broadcast to
        // what setup produced.
        assertEquals(1, resumes[0]);
    }

    @Test
    public void splashShowsCachedAdCountsDownToHomeAndRefreshesTheCache() throws Exception {
        AppDriver.grantAll();
        // The id "old" lets the last assertion see the cache replaced by a banner with the id
        // "b401". The showTime of 2 feeds the countdown.
        PublicProfile.getInstance().saveAdsInfo("{\"id\":\"old\",\"icon\":\"" + AppDriver.base() + "img/x.png\",\"schemeUrl\":\"SDAPP/home\",\"showTime\":2}");
        Activity splash = startSplash();
        // The skip label starts with this text followed by the remaining count once the countdown
        // is running.
        assertTrue(AppDriver.waitFor(() -> text(splash, R.id.splash_skip).startsWith("跳过 "), 5000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_advertising_fl).getVisibility());
        // Nothing is tapped here, so home is started by the countdown running out, and the splash
        // then finishes.
        Intent home = nextStarted(8000);
        assertEquals(ReaderHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the next launch shows the splash banner that getBanner(4, n) handed out
        assertTrue(AppDriver.waitFor(() -> PublicProfile.getInstance().getAdsInfo().contains("b401"), 5000));
    }

    @Test
    public void splashSkipGoesHomeAtOnce() throws Exception {
        AppDriver.grantAll();
        Activity splash = startSplash();
        // Gives the splash time to set up before the click. The skip button then starts home at
        // once, so the intent is read without waiting.
        AppDriver.run(300);
        splash.findViewById(R.id.splash_skip).performClick();
        assertEquals(ReaderHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdTapOpensHomeThenTheAdAction() throws Exception {
        AppDriver.grantAll();
        // The bookDetail scheme carries novelId 1002, which must arrive as the "bookId" extra of
        // the detail screen.
        PublicProfile.getInstance().saveAdsInfo("{\"id\":\"b401\",\"icon\":\"" + AppDriver.base() + "img/x.png\",\"schemeUrl\":\"SDAPP/bookDetail?novelId=1002\",\"showTime\":3}");
        Activity splash = startSplash();
        AppDriver.run(500);
        splash.findViewById(R.id.splash_advertising).performClick();
        // the queue hands out the last started first
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("bookId"));
        assertEquals(ReaderHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStoragePermissionDeniedShowsTheMessage() throws Exception {
        // No grantAll here, so the storage request goes through the permission library's
        // BridgeActivity.
        Activity splash = startSplash();
        Intent bridge = nextStarted(3000);
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Building the bridge activity from its intent makes it issue the request, so the
        // requested permissions and request code can be read back.
        Activity asking = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every asked permission is refused.
        java.util.Arrays.fill(denied, -1);
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, denied);
        assertTrue(AppDriver.waitFor(() -> splash.findViewById(R.id.splash_txt).getVisibility() == View.VISIBLE, 5000));
        assertEquals("获取权限失败，无法进入应用", text(splash, R.id.splash_txt));
        // On refusal the splash stays open and shows the message, instead of moving on.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void optionalUpdateShowsDialogThenCountdownGoesHome() throws Exception {
        AppDriver.grantAll();
        // A minVersion of 1.0.0 makes the update optional. The forced test uses 9.0.0 for the same
        // 9.9.9 release.
        latest("9.9.9", "1.0.0");
        startSplash();
        VersionUpdateDialog dialog = waitForDialog(VersionUpdateDialog.class);
        assertEquals("新版本来袭", text(dialog, R.id.common_dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_update_close).getVisibility());
        // While the optional dialog is showing, the countdown has not started home.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Closing the dialog lets the splash continue to home.
        dialog.findViewById(R.id.iv_update_close).performClick();
        assertEquals(ReaderHomeActivity.class.getName(), nextStarted(6000).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDialogCannotBeClosedAndSplashStays() throws Exception {
        AppDriver.grantAll();
        latest("9.9.9", "9.0.0");
        startSplash();
        VersionUpdateDialog dialog = waitForDialog(VersionUpdateDialog.class);
        // A forced update cannot be dismissed: the dialog is not cancelable and its close icon is
        // gone.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_close).getVisibility());
        // Five seconds pass with no activity started, so the splash never leaves while a forced
        // update is pending.
        AppDriver.run(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsToTempDirThenOpensTheInstaller() throws Exception {
        AppDriver.grantAll();
        latest("9.9.9", "1.0.0");
        startSplash();
        VersionUpdateDialog dialog = waitForDialog(VersionUpdateDialog.class);
        AnimDownloadProgressButton button = (AnimDownloadProgressButton) dialog.findViewById(R.id.common_dialog_btn_sure);
        // The label before the click differs from the "安装" label after the download, which shows
        // the button moved through its states.
        assertEquals("立即升级", button.getCurrentText().toString());
        button.performClick();
        Intent install = nextStarted(8000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data is a content URI from the app's update FileProvider, not a raw
        // file path.
        assertEquals("com.talritor.reader.updateApkFileProvider", install.getData().getAuthority());
        assertEquals("安装", button.getCurrentText().toString());
        assertEquals(100, button.getProgress());
        // Only files named reader*.apk in the temp directory count, so other temp files do not
        // change the count.
        File[] files = new File(FileHelper.getInstance().getTempDir()).listFiles((d, n) -> n.startsWith("reader") && n.endsWith(".apk"));
        assertEquals(1, files.length);
        // Exactly one file of 64 * 1024 bytes shows the whole body was written, not a partial
        // download.
        assertEquals(64 * 1024, files[0].length());
    }

    @Test
    public void updateDownloadAnsweredWithAnErrorOffersARetryAndNoInstall() throws Exception {
        AppDriver.grantAll();
        latest("9.9.9", "1.0.0");
        // the stand-in answers 404 for a file it does not serve
        StubServer.data.getAsJsonObject("latest").addProperty("file", "gone.zip");
        startSplash();
        VersionUpdateDialog dialog = waitForDialog(VersionUpdateDialog.class);
        AnimDownloadProgressButton button = (AnimDownloadProgressButton) dialog.findViewById(R.id.common_dialog_btn_sure);
        button.performClick();
        // The button switches to its retry label, and no installer is started after it.
        assertTrue(AppDriver.waitFor(() -> "重新下载".equals(button.getCurrentText().toString()), 8000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeBuildsTabsFromServerIncludingPersonCentre() throws Exception {
        // The default server data has three tabs: the bookshelf first, a web tab second and the
        // person centre third.
        ReaderHomeActivity home = startHome();
        assertEquals(3, tabs(home).getChildCount());
        assertEquals("书架", text(tabs(home).getChildAt(0), R.id.tab_text));
        assertEquals("我的", text(tabs(home).getChildAt(2), R.id.tab_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_container).getVisibility());
        // issue 2: the app's layout inflated under the app's theme
        TypedValue primary = new TypedValue();
        // resolveAttribute returns true only if the home theme defines colorPrimary.
        assertTrue(home.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true));
        tabs(home).getChildAt(2).performClick();
        // Lets the fragment transaction triggered by the tab click run before the fragment is
        // looked up.
        AppDriver.run(300);
        assertTrue(fragment(home, f -> f instanceof NewLoanPersonFragment).isVisible());
        assertEquals("点击登录", text(home, R.id.person_name));
        // the web tab shows its menu name and loads its link
        tabs(home).getChildAt(1).performClick();
        AppDriver.run(300);
        H5PageFragment web = (H5PageFragment) fragment(home, f -> f instanceof H5PageFragment);
        assertEquals("精选", text(web.getView(), R.id.action_title));
        ProgressWebViewLayout layout = web.getView().findViewById(R.id.webViewLayout);
        // The web tab's link is loaded into the layout's WebView, and the shadow records the last
        // URL loaded.
        assertTrue(shadowOf(layout.getWebView(null)).getLastLoadedUrl().endsWith("/web/index.html"));
    }

    @Test
    public void homeFallsBackToBookshelfTabWhenNoTabRemains() throws Exception {
        // A single tab with an unknown SDAPP link: home drops it, adds the bookshelf tab in its
        // place and hides the bar, since one tab needs no bar.
        JsonArray tabs = new JsonArray();
        JsonObject unknown = new JsonObject();
        unknown.addProperty("id", 9);
        unknown.addProperty("name", "活动");
        unknown.addProperty("linkUrl", "SDAPP/unknown");
        tabs.add(unknown);
        StubServer.data.add("tabs", tabs);
        ReaderHomeActivity home = startHome();
        assertEquals(1, tabs(home).getChildCount());
        assertEquals("书架", text(tabs(home).getChildAt(0), R.id.tab_text));
        assertEquals(View.GONE, home.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void loginGatedTabOpensLogin() throws Exception {
        // Marks the third tab as needing login. The user is logged out after setUp.
        StubServer.data.getAsJsonArray("tabs").get(2).getAsJsonObject().addProperty("needLogin", true);
        ReaderHomeActivity home = startHome();
        // Clears intents queued by the home start-up, so the next one read is the tab click's.
        shadowOf(app).clearNextStartedActivities();
        tabs(home).getChildAt(2).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("PRESS_BACK", false));
        // The login screen opens instead of the tab, so no person fragment is ever created.
        assertNull(fragment(home, f -> f instanceof NewLoanPersonFragment));
    }

    @Test
    public void homePopupAdFromBannerSpace8OpensItsAction() throws Exception {
        // the day's popup count lives on in this JVM, so the popup may not be limited to the first show
        StubServer.data.getAsJsonArray("banners").get(1).getAsJsonObject().remove("maxTimes");
        startHome();
        // The popup is built from banner space 8 of the server data and cannot be cancelled.
        HomePopDialog pop = waitForDialog(HomePopDialog.class);
        assertFalse(shadowOf(pop).isCancelable());
        // The banner image shows up only after the pager fills its page, so the test waits for it.
        assertTrue(AppDriver.waitFor(() -> pop.findViewById(R.id.banner_image) != null, 3000));
        View image = pop.findViewById(R.id.banner_image);
        // the pager takes the width its 4:3 height is worked out from, so the ad shows
        int width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(30) * 2;
        assertEquals(width, pop.findViewById(R.id.ultra_viewpager).getWidth());
        assertEquals(width, image.getWidth());
        shadowOf(app).clearNextStartedActivities();
        image.performClick();
        // Tapping the image follows the banner's scheme to book detail for book 1003.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("bookId"));
    }

    @Test
    public void guidePagesAnimateOnScrollAndItsButtonGoesHome() throws Exception {
        GuideActivity guide = AppDriver.start(GuideActivity.class, new Intent(app, GuideActivity.class));
        QlUltraViewPager pager = guide.findViewById(R.id.ultra_viewpager);
        // The guide pager has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // QlUltraViewPager wraps a plain ViewPager as its first child. Setting the page on that
        // inner pager without animation acts like a scroll.
        ViewPager inner = (ViewPager) pager.getChildAt(0);
        inner.setCurrentItem(1, false);
        AppDriver.run(500);
        assertEquals(1, pager.getCurrentItem());
        View page = ((SimpleFragmentAdapter) pager.getAdapter()).getFragment(1).getView();
        LottieAnimationView animation = page.findViewById(R.id.animation_view);
        // The Lottie view on the new page gets a composition once its animation has loaded.
        assertTrue(AppDriver.waitFor(() -> animation.getComposition() != null, 3000));
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.tv_go_home).performClick();
        assertEquals(ReaderHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The go-home button starts home and finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void homeSelectsTabByIntentPageTag() throws Exception {
        ReaderHomeActivity home = startHome();
        // The "page_tag" extra with PERSON_CENTER switches the already running home to the person
        // tab.
        home.onNewIntent(new Intent(app, ReaderHomeActivity.class).putExtra("page_tag", "PERSON_CENTER"));
        AppDriver.run(300);
        assertTrue(fragment(home, f -> f instanceof NewLoanPersonFragment).isVisible());
    }

    @Test
    public void backTwiceExitsHomeAndServiceFollowsHome() throws Exception {
        ReaderHomeActivity home = startHome();
        // Home starts the download service as it comes up.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadBookService.class.getName(), service.getComponent().getClassName());
        home.onBackPressed();
        // The first back press only shows the toast. The second, given right after, finishes the
        // activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Destroying home must stop the service it started and clear the static flag.
        homeController.destroy();
        assertEquals(DownloadBookService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(ReaderHomeActivity.isHomeActive);
    }

    @Test
    public void clipboardBookPasswordOpensDialogToShelveAndRead() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "sd小说口令【XHLD1002】复制这条消息，打开小说阅读App即可阅读"));
        startHome();
        HomeWordDialog dialog = waitForDialog(HomeWordDialog.class);
        // The dialog shows the book's name and its status from the server's data for that book.
        assertEquals("星河旅店", text(dialog, R.id.tv_book_name));
        assertEquals("完结", text(dialog, R.id.tv_book_mark));
        dialog.findViewById(R.id.tv_add_book_shelf).performClick();
        // Adding to the shelf reports success by toast once the request returns.
        assertTrue(AppDriver.waitFor(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.tv_to_read).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1002", read.getStringExtra("bookId"));
        // Opening the reader also dismisses the dialog.
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing(), 2000));
    }

    // ---------------------------------------------------------------- helpers

    private Activity startSplash() {
        // Checks that the manifest's launcher entry is SplashActivity, and then starts it with
        // that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return AppDriver.start(SplashActivity.class, launch);
    }

    private ReaderHomeActivity startHome() throws Exception {
        AppDriver.grantAll();
        // The controller is kept in a field so a test can destroy the activity later.
        homeController = Robolectric.buildActivity(ReaderHomeActivity.class, new Intent(app, ReaderHomeActivity.class)).setup();
        ReaderHomeActivity home = homeController.get();
        // The tabs are built from the server's response, so an empty tab container means home is
        // not ready yet.
        assertTrue(AppDriver.waitFor(() -> tabs(home).getChildCount() > 0, 5000));
        return home;
    }

    private static ViewGroup tabs(Activity home) {
        return home.findViewById(R.id.tab_container);
    }

    /**
     * Returns the first fragment in the support fragment manager that passes the test, or null
     * when none does.
     */
    private static android.support.v4.app.Fragment fragment(ReaderHomeActivity home, Predicate<android.support.v4.app.Fragment> test) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (test.test(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Writes the release version and the minimum version into the server's "latest" object, which
     * the splash's update check reads.
     */
    private static void latest(String version, String minVersion) {
        StubServer.data.getAsJsonObject("latest").addProperty("version", version);
        StubServer.data.getAsJsonObject("latest").addProperty("minVersion", minVersion);
    }

    /** The last shown dialog of the type that is still showing (a loading dialog may come after it). */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitForDialog(Class<T> type) throws InterruptedException {
        // A one-slot array so the lambda can hand back what it found.
        Dialog[] found = new Dialog[1];
        // The failure message names the dialog type that never appeared.
        assertTrue("no " + type.getSimpleName(), AppDriver.waitFor(() -> {
            // Every shown dialog is checked, and the last one of the type that is still showing
            // wins. A dismissed one from earlier is skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 6000));
        return (T) found[0];
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not found.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
