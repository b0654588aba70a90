/*
 * Drives the account, settings, share and test-list screens under Robolectric against StubServer,
 * whose base() URL serves the pages and images the tests load. Results are read through shadows:
 * toasts, started intents, popup windows, dialogs, the window manager and the clipboard. setUp
 * prepares the server and logs out any stored user, since UserProfile is a shared singleton. Most
 * tests reach a logged-in state through the login helper, which uses the real login screen.
 * Asynchronous results are awaited with AppDriver.waitFor, whose boolean is asserted, so a
 * condition that never holds within its limit fails the test.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.login.LoginActivity;
import com.talritor.reader.module.login.utils.LoginIntent;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.module.test.RNFloatView;
import com.talritor.reader.module.test.RNTestListView;
import com.talritor.reader.module.test.TestActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talritor.reader.module.update.VersionUpdateDialog;
import com.talritor.reader.module.webview.WebViewActivity;
import com.talritor.reader.module.webview.js.WebJs;
import com.talritor.reader.profile.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pribenix.common.simplify.adapter.BaseListAdapter;
import pribenix.reader.common.ui.web.ProgressWebViewLayout;
import pribenix.youjie.share_lib.SharesBean;
import pribenix.youjie.share_lib.activity.ShareBeanActivity;
import pribenix.youjie.share_lib.activity.ShareEmptyActivity;
import stubserver.StubServer;

import static com.talritor.reader.AppDriver.base;
import static com.talritor.reader.AppDriver.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, person centre, settings, share and the test list, run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Eleven digits starting with 1, so it passes the screen's checks that reject an empty or
     * 7-digit number; its last four digits reappear in the default user name asserted after login.
     */
    private static final String PHONE = "13800005678";

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.grantAll();
        // The singleton outlives a single test, so a login left by an earlier test would otherwise
        // carry over and break the logged-out asserts.
        if (UserProfile.getInstance().isLogin()) UserProfile.getInstance().clean();
    }

    /** Types the phone, taps "get code", types the code the stand-in issued and taps login. */
    private static void login(Activity login, String code) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        // The code request is asynchronous: waiting until StubServer has issued a code for PHONE
        // and the button shows its resend label means the code can be read before it is typed.
        login.findViewById(R.id.tv_get_ver).performClick();
        assertTrue(AppDriver.waitFor(() -> StubServer.issuedCode(PHONE) != null
                && ((TextView) login.findViewById(R.id.tv_get_ver)).getText().toString().startsWith("重新获取"), 5000));
        ((EditText) login.findViewById(R.id.et_login_ver)).setText(code == null ? StubServer.issuedCode(PHONE) : code);
        // Login answers asynchronously, so each caller waits for finishing, a toast or isLogin
        // itself.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginWithIssuedCodeStoresUserAndFinishesOk() throws Exception {
        // With code null, login types the code StubServer issued, which is the success path.
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login(login, null);
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        // The result code is the one the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserProfile.getInstance().isLogin());
        // The name is a fixed prefix plus PHONE's last four digits, "5678".
        assertEquals("书友5678", UserProfile.getInstance().getUserName());
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // "000000" is not the issued code, so the server refuses it.
        login(login, "000000");
        // The toast is the server's refusal message, shown after the reply arrives.
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused login leaves the screen open and the profile empty.
        assertFalse(login.isFinishing());
        assertFalse(UserProfile.getInstance().isLogin());
    }

    @Test
    public void getCodeChecksPhoneAndLeavesButtonOnServerRefusal() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.et_login_phone);
        TextView getCode = login.findViewById(R.id.tv_get_ver);
        // The empty and 7-digit cases are rejected locally, so their toasts are already shown when
        // performClick returns and need no wait.
        phone.setText("");
        getCode.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        getCode.performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 2 pass the local checks and reach the server, whose refusal
        // toast arrives asynchronously.
        phone.setText("23800005678");
        getCode.performClick();
        assertTrue(AppDriver.waitFor(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Time passes before the label check, so a countdown started by mistake would have changed
        // the label by then.
        AppDriver.run(1500);
        assertEquals("获取验证码", getCode.getText().toString());
        // After a refusal the button keeps its first label and stays enabled, so the user can ask
        // again.
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void loginResumesActionOrOpensRedirectActivity() throws Exception {
        // a web page's action that needs login opens login with LINK_URL, then runs after login
        WebViewActivity web = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(RuntimeEnvironment.getApplication(), "精选", base() + "web/index.html"));
        // The action asks for login and names a book by novelId; the app opens login and holds the
        // action.
        bridge(web).handleAction("{\"action\":\"SDAPP/bookDetail?novelId=1002\",\"login\":true}");
        // Lets the posted start of the login screen happen before follow picks it up.
        AppDriver.run(200);
        Activity login = AppDriver.follow(web);
        login(login, null);
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        // After login the held action starts the detail screen, and that start is recorded on the
        // application.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // The bookId extra carries the novelId from the action string, 1002.
        assertEquals("1002", next.getStringExtra("bookId"));
        // a login-gated launch carries its target class and extras through login
        UserProfile.getInstance().clean();
        // LoginIntent names the target class and its extras; after login they come back as the
        // next start, this time recorded on the login activity.
        login = AppDriver.start(LoginActivity.class, LoginIntent.with(web, BookDetailActivity.class).put("bookId", "1003").get());
        login(login, null);
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("bookId"));
    }

    @Test
    public void personTabLogsInAndShowsName() throws Exception {
        ActivityController<ReaderHomeActivity> home = Robolectric.buildActivity(ReaderHomeActivity.class).setup();
        View tab = personTab(home.get());
        // The logged-out placeholder label.
        assertEquals("点击登录", text(tab, R.id.person_name));
        tab.findViewById(R.id.person_name).performClick();
        // Tapping the name while logged out opens the login screen.
        Activity login = AppDriver.follow(home.get());
        assertEquals(LoginActivity.class, login.getClass());
        login(login, null);
        assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
        // Pausing and resuming makes home refresh the person centre from the new profile.
        home.pause().resume();
        assertEquals("书友5678", text(tab, R.id.person_name));
    }

    @Test
    public void personTabHeadOpensPhotoWindowAndSettingsButton() throws Exception {
        login(AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), null);
        // The login screen is left open; only the profile state matters here.
        assertTrue(AppDriver.waitFor(() -> UserProfile.getInstance().isLogin(), 5000));
        ReaderHomeActivity home = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
        View tab = personTab(home);
        tab.findViewById(R.id.person_head).performClick();
        // Tapping the head opens a popup window with the photo choices.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the camera is asked for through the permission request, then its capture intent is sent
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera activity gives ACTION_IMAGE_CAPTURE a resolvable handler, so the
        // app goes on to send the intent.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        window.findViewById(R.id.txtv_take_id).performClick();
        // A one-element array because the lambda cannot assign a local variable.
        Intent[] capture = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> {
            Intent started = capture[0] = shadowOf(home).getNextStartedActivity();
            return started != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction());
        }, 5000));
        // the camera writes its shot to the content:// Uri it was handed, and the shot becomes the head
        byte[] shot = {4, 5, 6, 7};
        // Writing through the content resolver to the EXTRA_OUTPUT Uri plays the part of the
        // camera.
        try (java.io.OutputStream out = home.getContentResolver().openOutputStream(capture[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(shot);
        }
        // Delivers RESULT_OK for the capture intent to onActivityResult.
        shadowOf(home).receiveResult(capture[0], Activity.RESULT_OK, new Intent());
        AppDriver.run(300);
        String head = UserProfile.getInstance().getUserHead();
        // The head must be a file path whose bytes match the four written, so the shot was copied
        // into the profile's own file.
        assertTrue(head, head != null && java.util.Arrays.equals(shot, java.nio.file.Files.readAllBytes(new java.io.File(head).toPath())));
        tab.findViewById(R.id.user_setting).performClick();
        // The settings button starts SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personTabGalleryPickBecomesTheHead() throws Exception {
        login(AppDriver.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), null);
        assertTrue(AppDriver.waitFor(() -> UserProfile.getInstance().isLogin(), 5000));
        ReaderHomeActivity home = Robolectric.buildActivity(ReaderHomeActivity.class).setup().get();
        View tab = personTab(home);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
        tab.findViewById(R.id.person_head).performClick();
        // Chooses the album entry of the head popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtv_img_id).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File picture = new java.io.File(home.getCacheDir(), "picked.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The result's data is a file Uri to three bytes in the cache.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        AppDriver.run(300);
        String head = UserProfile.getInstance().getUserHead();
        // A head file of length 3 shows the picked image's bytes were copied.
        assertTrue(head, head != null && new java.io.File(head).length() == 3);
    }

    @Test
    public void settingsMenuCopyAndAction() throws Exception {
        SettingsActivity settings = settings();
        // Row 3 is the group row; its value is the group number.
        assertEquals("官方QQ群", text(row(settings, 3), R.id.tv_menu_des));
        assertEquals("600123456", text(row(settings, 3), R.id.tv_menu_value));
        // Tapping that row copies the value and toasts.
        row(settings, 3).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("600123456", clipboard());
        // Row 1 starts ReaderHomeActivity.
        row(settings, 1).performClick();
        assertEquals(ReaderHomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShareShowsMessageWithQrCodeAndCopies() throws Exception {
        SettingsActivity settings = settings();
        row(settings, 0).performClick();
        // The dialog is built after an asynchronous step, so the wait covers both its showing and
        // its content view.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_content) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message_dialog_content)).getText().toString();
        // The message ends with the download line followed by the page URL under base().
        assertTrue(message, message.endsWith("APP下载：" + base() + "web/index.html"));
        // The share dialog renders a QR code bitmap into its image view.
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_share_view)).getDrawable()).getBitmap());
        // The right button copies the whole message and toasts.
        dialog.findViewById(R.id.message_color_button_right).performClick();
        assertEquals(message, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsVersionCheckToastsLatestOrOffersUpdate() throws Exception {
        SettingsActivity settings = settings();
        // The row label shows the app's version, 1.1.1.
        assertEquals("版本更新v1.1.1", text(row(settings, 2), R.id.tv_menu_des));
        row(settings, 2).performClick();
        // The server's latest version matches, so the app toasts that it is up to date.
        assertTrue(AppDriver.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Raising latest to 1.2.0, above 1.1.1, makes the next check offer an update dialog.
        StubServer.data.getAsJsonObject("latest").addProperty("version", "1.2.0");
        row(settings, 2).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 5000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharePanelFromWebPageRunsEachTarget() throws Exception {
        WebViewActivity web = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(RuntimeEnvironment.getApplication(), "精选", base() + "web/index.html"));
        // The share items read from the page served by StubServer.
        JsonArray items = pageShareItems();
        items.add(item("tkl", base() + "web/index.html"));
        items.add(item("savelocal", base() + "img/poster.png"));
        // Points the fifth item's targetUrl at an image under base().
        items.get(4).getAsJsonObject().addProperty("targetUrl", base() + "img/qr.png");
        // Each case is a share type and the toast text, or its start, that the type must produce.
        String[][] cases = {{"weixin", "分享成功"}, {"weixinfriend", "分享成功"}, {"qq", "分享成功"},
                {"copy", "链接已复制剪贴板"}, {"tkl", "复制成功"}, {"savelocal", "图片保存在:"}, {"qrcode", "二维码已保存至本地"}};
        for (String[] c : cases) {
            // Clears old toasts, so one from the previous case cannot satisfy this case's wait.
            ShadowToast.reset();
            // Each case opens a fresh panel, since most targets finish it.
            bridge(web).invitationShareAction(items.toString());
            AppDriver.run(200);
            ShareEmptyActivity panel = (ShareEmptyActivity) AppDriver.follow(web);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView grid = popup.getContentView().findViewById(R.id.gridView);
            // Seven items: the page's five plus the two added above.
            assertEquals(7, grid.getAdapter().getCount());
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Clicks a fresh cell view for each item whose SharesBean type matches; this
                // relies on the adapter's getView attaching the click handling.
                if (c[0].equals(((SharesBean) grid.getAdapter().getItem(i)).type)) grid.getAdapter().getView(i, null, grid).performClick();
            }
            // startsWith because the save toast carries a path after its fixed text;
            // String.valueOf turns a missing toast into "null" rather than throwing.
            assertTrue(c[0], AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(c[1]), 5000));
            // The qrcode target shows a preview in the popup and leaves the panel open; savelocal
            // is not checked for finishing; all others finish the panel.
            if (c[0].equals("qrcode")) {
                assertTrue(AppDriver.waitFor(() -> popup.getContentView().findViewById(R.id.pre_show_image).getVisibility() == View.VISIBLE, 5000));
            } else if (!c[0].equals("savelocal")) {
                assertTrue(c[0], panel.isFinishing());
            }
            // Both copy types put the page URL on the clipboard; the tkl item's targetUrl is that
            // URL.
            if (c[0].equals("copy") || c[0].equals("tkl")) assertEquals(base() + "web/index.html", clipboard());
        }
    }

    @Test
    public void directShareFromWebPageRunsEachTarget() throws Exception {
        WebViewActivity web = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(RuntimeEnvironment.getApplication(), "精选", base() + "web/index.html"));
        // One bean is reused and only its type changes per case.
        JsonObject bean = pageShareItems().get(0).getAsJsonObject();
        String[][] cases = {{"weixin", "分享成功"}, {"weixinfriend", "分享成功"}, {"qq", "分享成功"}, {"wxfriend", "分享成功"},
                {"friendqrcode", "分享成功"}, {"copy", "链接已复制剪贴板"}, {"tkl", "复制成功"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            bean.addProperty("type", c[0]);
            bridge(web).shareAction(bean.toString());
            AppDriver.run(200);
            ShareBeanActivity share = (ShareBeanActivity) AppDriver.follow(web);
            // Each type must show its toast and finish the share activity.
            assertTrue(c[0], AppDriver.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()) && share.isFinishing(), 5000));
        }
        // The clipboard still holds the page URL left by the copying cases.
        assertEquals(base() + "web/index.html", clipboard());
    }

    @Test
    public void directShareWithNoOrAnUnknownTypeEndsTheShare() throws Exception {
        WebViewActivity web = AppDriver.start(WebViewActivity.class, WebViewActivity.callIntent(RuntimeEnvironment.getApplication(), "精选", base() + "web/index.html"));
        JsonObject bean = pageShareItems().get(0).getAsJsonObject();
        for (String type : new String[]{null, "weibo"}) {
            // Removing first means the null case sends no type field, and the second round adds
            // exactly one.
            bean.remove("type");
            if (type != null) bean.addProperty("type", type);
            bridge(web).shareAction(bean.toString());
            AppDriver.run(200);
            // With no type, or one it does not handle, the share activity still finishes.
            assertTrue(String.valueOf(type), AppDriver.follow(web).isFinishing());
        }
    }

    @Test
    public void testListOpensFromFloatViewOnHome() throws Exception {
        // Overlay permission granted, so home adds its float view to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<ReaderHomeActivity> home = Robolectric.buildActivity(ReaderHomeActivity.class).setup();
        View floatView = floatView();
        assertNotNull(floatView);
        // A tap at 10,10 lands inside the float view.
        AppDriver.tap(floatView, 10, 10);
        RNTestListView list = (RNTestListView) AppDriver.follow(home.get());
        ListView rows = list.findViewById(android.R.id.list);
        ListAdapter adapter = rows.getAdapter();
        // Nine rows, matched one to one by opens.
        assertEquals(9, adapter.getCount());
        // The class each row starts, or null where a tap starts nothing.
        String[] opens = {TestActivity.class.getName(), null, null, null, null,
                BookDetailActivity.class.getName(), BookReadActivity.class.getName(), null, null};
        for (int i = 0; i < adapter.getCount(); i++) {
            // rows 1 and 2 crawl outside sites, which no test may ask
            if (i == 1 || i == 2) continue;
            adapter.getView(i, null, rows).performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only its own
            // start.
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(opens[i], next == null ? null : next.getComponent().getClassName());
        }
        // Tapping rows starts other screens but leaves the list open.
        assertFalse(list.isFinishing());
        // emptied while shown, the list drops its rows
        ((BaseListAdapter<?>) adapter).clear();
        AppDriver.run(100);
        assertEquals(0, rows.getChildCount());
        // Pausing home removes the float view from the window manager.
        home.pause();
        assertEquals(null, floatView());
    }

    private static View floatView() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Scans every view the shadow window manager holds and returns the first float view, or
        // null when there is none.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View view : views) if (view instanceof RNFloatView.FloatView) return view;
        return null;
    }

    /** The share items the stand-in's web page hands its JS bridge. */
    private static JsonArray pageShareItems() throws Exception {
        // Fetches the page over HTTP from base(), the same page the web screen loads.
        try (InputStream in = new URL(base() + "web/index.html").openStream()) {
            // .* is greedy within one line, so the group runs to the last semicolon on the line;
            // for "var items = [ ... ];" it captures the array.
            Matcher m = Pattern.compile("var items = (.*);").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // A page without that line fails here rather than at parsing.
            assertTrue(m.find());
            return JsonParser.parseString(m.group(1)).getAsJsonArray();
        }
    }

    /**
     * A share item with the given type and target and a fixed title, in the shape of the page's
     * items.
     */
    private static JsonObject item(String type, String targetUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("title", "小说阅读");
        item.addProperty("targetUrl", targetUrl);
        return item;
    }

    private static WebJs bridge(WebViewActivity web) {
        // The WebJs instance the page calls under the name "android", so tests can call its
        // methods directly, as the page's script would.
        WebView webView = ((ProgressWebViewLayout) web.findViewById(R.id.webViewLayout)).getWebView(null);
        return (WebJs) shadowOf(webView).getJavascriptInterface("android");
    }

    private static SettingsActivity settings() throws Exception {
        SettingsActivity settings = AppDriver.start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        RecyclerView list = settings.findViewById(R.id.lv_menu_list);
        // The menu is filled asynchronously; waiting for four children also makes child index
        // equal row position in row().
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 4, 5000));
        return settings;
    }

    private static View row(SettingsActivity settings, int position) {
        // Child index matches position only while all four rows are laid out, as settings() waited
        // for.
        return ((RecyclerView) settings.findViewById(R.id.lv_menu_list)).getChildAt(position);
    }

    /** Taps the "我的" tab of the home bar and returns the person centre's view. */
    private static View personTab(ReaderHomeActivity home) throws Exception {
        View[] tab = new View[1];
        // Tabs appear later, so the tab bar is searched until a tab_text reading "我的" exists, with
        // a longer limit of 8000.
        assertTrue(AppDriver.waitFor(() -> (tab[0] = findText(home.findViewById(R.id.tab_manager_view), "我的")) != null, 8000));
        View clickable = tab[0];
        while (!clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
        clickable.performClick();
        // Gives the tab switch time to build the person centre.
        AppDriver.run(300);
        View person = home.findViewById(R.id.person_name);
        assertNotNull(person);
        // The root view, so later findViewById calls search the whole window.
        return person.getRootView();
    }

    private static View findText(View view, String text) {
        // Only views with id tab_text and that exact text match; the search is depth-first and
        // returns the first match in child order.
        if (view.getId() == R.id.tab_text && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
