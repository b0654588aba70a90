/*
 * Robolectric tests that drive the book screens of the reader app (the home bookshelf, book
 * detail, chapter list, reader chapter panel, source picker and search) against StubServer and its
 * two crawlable sites. setUp starts the server before any screen exists, and tearDown stops it
 * after each test. Several tests edit StubServer.data, the JSON the server answers from, before or
 * during a screen's load to shape its replies. Each test starts a screen with AppDriver.start and
 * waits on view state with AppDriver.waitFor. It then checks the result through started intents,
 * dialog and toast shadows, CacheManager and SettingManager, and the server's private per-user
 * fields, which it reads by reflection. The helpers at the bottom find rows, texts, status
 * messages, dialogs and popup windows so the tests stay short.
 */
package com.talritor.reader.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talritor.reader.AppDriver;
import com.talritor.reader.R;
import com.talritor.reader.module.book_chapters.BookChaptersActivity;
import com.talritor.reader.module.book_chapters.BookReadChaptersActivity;
import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.book_source.BookSouceActivity;
import com.talritor.reader.module.home.ReaderHomeActivity;
import com.talritor.reader.module.search.SearchBookActivity;
import com.talritor.reader.module.search.SearchResultActivity;
import com.talritor.reader.module.settings.SettingsActivity;
import com.talritor.reader.ui.dialog.factory.ShareMessageDialog;
import com.talritor.reader.ui.readview.bean.ChapterRead;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.manager.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pribenix.common.ui_lib.loading.LoadingDialog;
import stubserver.StubServer;

import static com.talritor.reader.AppDriver.base;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book jobs (issue 8): bookshelf tab, book detail, chapter list, source switch and search, each
 * run through the app's own screens against the backend stand-in and its two source sites.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * Limit passed to AppDriver.waitFor for waits that depend on a server or crawl reply; the
     * sort-toggle and finish waits pass 2000 instead.
     */
    private static final long WAIT = 8000;
    /**
     * Robolectric's application, used to build intents, reach the connectivity service and call
     * CacheManager.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen starts, because every screen requests data as
        // soon as it opens.
        AppDriver.startServer();
        AppDriver.grantAll();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, including the offline shelf test, which has already stopped the
        // server itself.
        StubServer.stop();
    }

    // ------------------------------------------------------------------ bookshelf tab

    @Test
    public void shelfListIsStoredAndShownFromTheStoreWhenOffline() throws Exception {
        // home() only returns once three shelf rows exist and the third is bound, so the row
        // lookups below cannot hit an unbound holder.
        Activity home = home();
        assertEquals("青石镇的灯", rowText(list(home, R.id.lv_book_shelf_list), 0, R.id.tv_book_name));
        // The shelf reply is also written to CacheManager; its three entries match the three rows
        // on screen.
        List<?> stored = CacheManager.getInstance().getCollectionList();
        assertNotNull(stored);
        assertEquals(3, stored.size());

        // With no active network and the server stopped, a second home screen can only fill its
        // shelf from the list CacheManager stored. home() still demands three rows, and rows 1 and
        // 2 must match the served names.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StubServer.stop();
        Activity offline = home();
        RecyclerView shelf = list(offline, R.id.lv_book_shelf_list);
        assertEquals("星河旅店", rowText(shelf, 1, R.id.tv_book_name));
        assertEquals("书友都在读", rowText(shelf, 2, R.id.tv_book_name));
    }

    @Test
    public void emptyShelfShowsTheEmptyView() throws Exception {
        // Replacing defaultShelf with an empty array makes the shelf reply empty. The screen is
        // started directly because home() waits for three rows.
        StubServer.data.add("defaultShelf", new JsonArray());
        Activity home = AppDriver.start(ReaderHomeActivity.class, new Intent(app, ReaderHomeActivity.class));
        // statusText returns "" until the status layout shows visible text, so this wait ends only
        // when the empty-shelf message is on screen.
        assertTrue(AppDriver.waitFor(() -> home.findViewById(R.id.lv_book_shelf_list) != null
                && statusText(home).equals("暂无书籍"), WAIT));
        assertEquals(View.VISIBLE, home.findViewById(R.id.status_layout).getVisibility());
        // The adapter exists but holds zero items, so the status view is the only thing shown.
        assertEquals(0, list(home, R.id.lv_book_shelf_list).getAdapter().getItemCount());
    }

    @Test
    public void shelfBookOpensTheReaderAtItsSavedChapter() throws Exception {
        // Saved progress for book 1002 is chapter 3. The reader intent must carry that chapterId,
        // and it carries no webId because the shelf path passes none.
        SettingManager.getInstance().saveReadProgress("1002", 3, 0, 0);
        Activity home = home();
        click(row(list(home, R.id.lv_book_shelf_list), 1));
        Intent next = nextStarted(home);
        assertEquals(BookReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("bookId"));
        assertEquals(3, next.getIntExtra("chapterId", 0));
        assertNull(next.getStringExtra("webId"));
    }

    @Test
    public void shelfJumpRowRunsItsActionAndReportsTheClick() throws Exception {
        Activity home = home();
        // Row 2 is a jump entry rather than a book. Its tap starts a search, and its click report
        // reaches the server's clicks map under "1:j1". The report is waited for because it may
        // land after the tap.
        click(row(list(home, R.id.lv_book_shelf_list), 2));
        Intent next = nextStarted(home);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("林", next.getStringExtra("title"));
        Map<String, Integer> clicks = serverState("clicks");
        assertTrue(AppDriver.waitFor(() -> clicks.containsKey("1:j1"), WAIT));
    }

    @Test
    public void shelfButtonsOpenSearchAndSettings() throws Exception {
        Activity home = home();
        // Each nextStarted call consumes one started intent, so the clicks and assertions must
        // stay in this order. Both the right action and the add-book button lead to search.
        home.findViewById(R.id.action_bar_right_actions).performClick();
        assertEquals(SearchBookActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.iv_add_book).performClick();
        assertEquals(SearchBookActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.action_bar_left_actions).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ book detail

    @Test
    public void detailShowsTheBookTheBannerAndRecommendations() throws Exception {
        // detail() waits until the book name is non-empty, so the fields read next are already
        // bound from the same reply.
        Activity detail = detail("1001");
        assertEquals("林晚舟", text(detail, R.id.tv_book_auther));
        assertEquals("连载", text(detail, R.id.tv_book_status));
        assertEquals("笔趣甲", text(detail, R.id.tv_book_source_name));
        // Book 1001 is served with two sources, and its first source has four chapters; the
        // chapter-list tests below crawl the same counts.
        assertEquals("共2个来源", text(detail, R.id.tv_book_source_count));
        assertEquals("共4章", text(detail, R.id.tv_book_countChapter));
        View banner = detail.findViewById(R.id.bannerList);
        // The banner and recommendations load on their own, after the book fields, so each one is
        // waited for.
        assertTrue(AppDriver.waitFor(() -> banner.getVisibility() == View.VISIBLE, WAIT));
        RecyclerView recommend = list(detail, R.id.lv_recommend_list);
        assertTrue(AppDriver.waitFor(() -> count(recommend) == 3, WAIT));
        click(row(recommend, 0));
        Intent next = nextStarted(detail);
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of a bookId is checked, not which recommended book it is.
        assertNotNull(next.getStringExtra("bookId"));
    }

    @Test
    public void detailReadChaptersAndAuthorOpenTheirScreens() throws Exception {
        // Progress at chapter 2 must reach the reader together with webId "1", the source the
        // detail screen is showing.
        SettingManager.getInstance().saveReadProgress("1001", 2, 0, 0);
        Activity detail = detail("1001");
        detail.findViewById(R.id.lin_read_book).performClick();
        Intent read = nextStarted(detail);
        assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("chapterId", 0));
        assertEquals("1", read.getStringExtra("webId"));
        // Each click is followed by its own nextStarted, because started intents queue up in
        // order.
        detail.findViewById(R.id.rel_book_chapter).performClick();
        Intent chapters = nextStarted(detail);
        assertEquals(BookChaptersActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("1001", chapters.getStringExtra("bookId"));
        detail.findViewById(R.id.tv_book_auther).performClick();
        Intent search = nextStarted(detail);
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("林晚舟", search.getStringExtra("title"));
    }

    @Test
    public void detailAddsTheBookToTheShelf() throws Exception {
        // Book 1003 starts off the shelf, so the button shows its add label until the server
        // confirms the add.
        Activity detail = detail("1003");
        assertEquals("加入书架", text(detail, R.id.tv_add_book_shelf));
        detail.findViewById(R.id.lin_add_book_shelf).performClick();
        assertTrue(AppDriver.waitFor(() -> "已添加".equals(text(detail, R.id.tv_add_book_shelf)), WAIT));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // shelves maps users to their collections; taking the first value assumes only one user
        // has a shelf in the test.
        Map<String, ? extends java.util.Collection<String>> shelves = serverState("shelves");
        assertTrue(shelves.values().iterator().next().contains("1003"));
    }

    @Test
    public void detailReloadsOnTheSourceChosenInTheSourceScreen() throws Exception {
        Activity detail = detail("1001");
        // the download popup, opened and cancelled once, holds the first source's rules and chapters
        detail.findViewById(R.id.action_download).performClick();
        // The download choices open in a popup window outside the activity's views, so they are
        // found through findInWindows.
        assertTrue(AppDriver.waitFor(() -> findInWindows(R.id.tv_download_cancel) != null, WAIT));
        findInWindows(R.id.tv_download_cancel).performClick();
        detail.findViewById(R.id.rel_book_source).performClick();
        // The source screen is started for a result. Reusing this same intent to start it and to
        // receive the result ties the two together.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("webId"));
        Activity source = AppDriver.start(BookSouceActivity.class, pick);
        RecyclerView rows = list(source, R.id.lv_book_source);
        assertTrue(AppDriver.waitFor(() -> count(rows) == 2, WAIT));
        // Row 1 is the second source, so a confirm dialog opens. Its right button accepts the
        // switch and finishes the source screen.
        click(row(rows, 1));
        clickDialogButton(R.id.message_color_button_right);
        assertTrue(source.isFinishing());
        // The source screen's result code and intent are handed to the detail screen by hand,
        // which triggers its reload on the new webId.
        shadowOf(detail).receiveResult(pick, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        // After the reload, the source name and the count of three chapters both come from the
        // second source.
        assertTrue(AppDriver.waitFor(() -> "书海乙".equals(text(detail, R.id.tv_book_source_name)), WAIT));
        assertEquals("共3章", text(detail, R.id.tv_book_countChapter));
        // a download now crawls the new source
        detail.findViewById(R.id.action_download).performClick();
        assertTrue(AppDriver.waitFor(() -> findInWindows(R.id.tv_download_all) != null, WAIT));
        findInWindows(R.id.tv_download_all).performClick();
        clickDialogButton(R.id.message_color_button_right);
        // Downloading all now caches chapters 1 to 3 of the new source. The first stored
        // table-of-contents link points at the siteB page, which proves the crawl followed the
        // switch.
        assertTrue(AppDriver.waitFor(() -> cached("1001", 1, 2, 3), WAIT));
        List<ChapterBean> toc = CacheManager.getInstance().getTocList(app, "1001");
        assertEquals(3, toc.size());
        assertEquals(base() + "siteB/1001/c1.htm", toc.get(0).link);
    }

    @Test
    public void detailShareShowsTheDialogWithQrCode() throws Exception {
        Activity detail = detail("1002");
        detail.findViewById(R.id.action_share).performClick();
        // The share dialog is built after the click, so the wait checks both its type and that it
        // is showing before reading its views.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareMessageDialog
                && ShadowDialog.getLatestDialog().isShowing(), WAIT));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) share.findViewById(R.id.message_dialog_content)).getText().toString()
                .endsWith("《星河旅店》小说， 全网书籍免费读。APP下载：" + base() + "download/reader-1.1.1.apk"));
        ImageView qr = share.findViewById(R.id.iv_share_view);
        // The cast requires the QR view to hold a BitmapDrawable; a non-null bitmap shows the code
        // image was set.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    @Test
    public void detailDownloadAllQueuesEveryChapterAfterTheNonWifiConfirm() throws Exception {
        Activity detail = detail("1001");
        detail.findViewById(R.id.action_download).performClick();
        assertTrue(AppDriver.waitFor(() -> findInWindows(R.id.tv_download_all) != null, WAIT));
        findInWindows(R.id.tv_download_all).performClick();
        // Downloading all first asks for confirmation in a dialog; nothing is fetched until its
        // right button is clicked.
        assertEquals("当前不是wifi网络，是否要继续缓存？", dialogText(R.id.message_dialog_content));
        clickDialogButton(R.id.message_color_button_right);
        // All four chapter files of book 1001 must exist, and chapter 1's stored text comes from
        // the first source's page.
        assertTrue(AppDriver.waitFor(() -> cached("1001", 1, 2, 3, 4), WAIT));
        assertTrue(CacheManager.getInstance().getChapterText("1001", 1).contains("青石镇的雨下了整整三天"));
    }

    @Test
    public void detailDownloadNextFiftyStartsAfterTheSavedChapter() throws Exception {
        // With progress at chapter 1, the next-fifty option starts at chapter 2. Book 1002 has
        // three chapters, so chapters 2 and 3 are cached and chapter 1 is not.
        SettingManager.getInstance().saveReadProgress("1002", 1, 0, 0);
        Activity detail = detail("1002");
        detail.findViewById(R.id.action_download).performClick();
        assertTrue(AppDriver.waitFor(() -> findInWindows(R.id.tv_download_fifty) != null, WAIT));
        findInWindows(R.id.tv_download_fifty).performClick();
        clickDialogButton(R.id.message_color_button_right);
        assertTrue(AppDriver.waitFor(() -> cached("1002", 2, 3), WAIT));
        assertFalse(cached("1002", 1));
    }

    @Test
    public void detailDownloadWorksWhenOnlyTheChapterListWasCached() throws Exception {
        // Opening the chapter list first stores only the four-entry table of contents, with no
        // chapter text, before the detail screen downloads.
        chapters("1003", "1", 4);
        Activity detail = detail("1003");
        detail.findViewById(R.id.action_download).performClick();
        assertTrue(AppDriver.waitFor(() -> findInWindows(R.id.tv_download_all) != null, WAIT));
        findInWindows(R.id.tv_download_all).performClick();
        clickDialogButton(R.id.message_color_button_right);
        assertTrue(AppDriver.waitFor(() -> cached("1003", 1, 2, 3, 4), WAIT));
    }

    /** Issue 11 item 13: a failed crawl closes the loading dialog and tells the user. */
    @Test
    public void detailDownloadCrawlErrorClosesTheLoadingDialog() throws Exception {
        Activity detail = detail("1001");
        // Without its charset, site 0 can no longer be crawled. The error toast appears, and the
        // latest dialog is the loading dialog, which is no longer showing.
        site(0).remove("charset");
        detail.findViewById(R.id.action_download).performClick();
        assertTrue(AppDriver.waitFor(() -> "获取章节失败".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Its recommendations still arrive, and a tap on one opens that book (it crashed). */
    @Test
    public void detailOfAnUnknownBookShowsTheServersMessageAndOpensARecommendation() throws Exception {
        // Book 9999 is not in the served books, so the server's error message appears as a toast.
        // The recommendations still fill three rows, and tapping one starts another detail screen.
        Activity detail = AppDriver.start(BookDetailActivity.class, BookDetailActivity.newIntent(app, "9999"));
        assertTrue(AppDriver.waitFor(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        RecyclerView recommend = list(detail, R.id.lv_recommend_list);
        assertTrue(AppDriver.waitFor(() -> count(recommend) == 3 && row(recommend, 0) != null, WAIT));
        click(row(recommend, 0));
        assertEquals(BookDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ chapter list

    @Test
    public void chapterListIsCrawledFromSiteA() throws Exception {
        // chapters() waits for four rows and at least one laid-out child, then returns the list
        // screen for webId "1".
        Activity chapters = chapters("1001", "1", 4);
        RecyclerView rows = list(chapters, R.id.lv_book_contents_list);
        assertEquals("青石镇的灯", text(chapters, R.id.tv_book_name));
        assertEquals("第四章 河边的约定", rowText(rows, 3, R.id.tv_contents_content));
        // A freshly crawled chapter has no text file yet, so its status shows the not-cached
        // label.
        assertEquals("未缓存", rowText(rows, 0, R.id.tv_contents_status));
        List<ChapterBean> toc = CacheManager.getInstance().getTocList(app, "1001");
        assertEquals(4, toc.size());
        // The crawl stores its table of contents in CacheManager, using site A's page links in
        // chapter order.
        assertEquals(base() + "siteA/book/1001/2.html", toc.get(1).link);
    }

    /** The page has no declaration: a title mentioning an encoding leaves its GBK meta in charge. */
    @Test
    public void chapterListIsCrawledFromTheGbkSiteB() throws Exception {
        // The chapter title is edited in the served data before the crawl, so site B's page
        // carries it. Row 1 must show it unchanged.
        book("1001").getAsJsonArray("chapters").get(1).getAsJsonObject().addProperty("title", "第二章 把encoding改成\"UTF-8\"之后");
        Activity chapters = chapters("1001", "2", 3);
        RecyclerView rows = list(chapters, R.id.lv_book_contents_list);
        assertEquals("第二章 把encoding改成\"UTF-8\"之后", rowText(rows, 1, R.id.tv_contents_content));
        assertEquals("第三章 灯下的信", rowText(rows, 2, R.id.tv_contents_content));
        List<ChapterBean> toc = CacheManager.getInstance().getTocList(app, "1001");
        // Site B lists three chapters; entry index 2 must have id 3 and site B's c3.htm link.
        assertEquals(3, toc.get(2).id);
        assertEquals(base() + "siteB/1001/c3.htm", toc.get(2).link);
    }

    /** Issue 11 items 8 and 9: after the sort toggle the labels follow the chapter and the list is at the top. */
    @Test
    public void sortToggleReversesTheListWithItsCacheLabelsAndGoesToTheTop() throws Exception {
        // Starting from three chapters, each pass appends a copy of chapter 0 and titles entry
        // i-1. For example, i=4 titles index 3 "第4章", and i=40 titles index 39 "第40章", giving 40
        // entries in all.
        JsonArray all = book("1002").getAsJsonArray("chapters");
        for (int i = 4; i <= 40; i++) {
            all.add(all.get(0).getAsJsonObject().deepCopy());
            all.get(i - 1).getAsJsonObject().addProperty("title", "第" + i + "章");
        }
        // Only chapter 40 is cached, and it is also the saved position, so the list opens scrolled
        // away from the top.
        saveChapter("1002", 40);
        SettingManager.getInstance().saveReadProgress("1002", 40, 0, 0);
        Activity chapters = chapters("1002", "1", 40);
        RecyclerView rows = list(chapters, R.id.lv_book_contents_list);
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        assertTrue(AppDriver.waitFor(() -> layout.findFirstVisibleItemPosition() > 0, WAIT));
        // Reversing puts chapter 40 at row 0 and scrolls to the top. Row 0 keeps the cached label
        // and row 1, chapter 39, does not, so the labels travel with their chapters.
        chapters.findViewById(R.id.lin_sort).performClick();
        assertTrue(AppDriver.waitFor(() -> layout.findFirstVisibleItemPosition() == 0, 2000));
        assertEquals("正序", text(chapters, R.id.tv_sort));
        assertEquals("第40章", rowText(rows, 0, R.id.tv_contents_content));
        assertEquals("已缓存", rowText(rows, 0, R.id.tv_contents_status));
        assertEquals("未缓存", rowText(rows, 1, R.id.tv_contents_status));
    }

    /** Issue 11 item 9 in the reader's chapter panel: reversed goes to the top; a tap returns the chapter. */
    @Test
    public void readerChapterPanelSortsAndReturnsTheChosenChapter() throws Exception {
        // A 40-chapter table of contents is built and saved in CacheManager, so the panel loads
        // the list from storage instead of crawling.
        BookChapterBean toc = new BookChapterBean();
        toc.list = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            ChapterBean chapter = new ChapterBean();
            chapter.id = i;
            chapter.title = "第" + i + "章";
            chapter.link = base() + "siteA/book/1002/" + i + ".html";
            toc.list.add(chapter);
        }
        CacheManager.getInstance().saveTocList(app, "1002", toc);
        SettingManager.getInstance().saveReadProgress("1002", 40, 0, 0);
        Activity panel = AppDriver.start(BookReadChaptersActivity.class, BookReadChaptersActivity.newIntent(app, "1002", "1", "星河旅店"));
        RecyclerView rows = list(panel, R.id.lv_book_contents_list);
        LinearLayoutManager layout = (LinearLayoutManager) rows.getLayoutManager();
        // Saved progress at 40 scrolls the panel past the top once the rows are laid out.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() > 0 && layout.findFirstVisibleItemPosition() > 0, WAIT));
        assertEquals("星河旅店", text(panel, R.id.tv_book_name));
        panel.findViewById(R.id.lin_sort).performClick();
        assertTrue(AppDriver.waitFor(() -> layout.findFirstVisibleItemPosition() == 0, 2000));
        // After reversing, the rows run 40, 39, and so on, so row 1 is chapter 39. The tap
        // finishes the panel with RESULT_OK and chapterId 39.
        click(row(rows, 1));
        assertTrue(AppDriver.waitFor(panel::isFinishing, 2000));
        assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
        assertEquals(39, shadowOf(panel).getResultIntent().getIntExtra("chapterId", 0));
    }

    /** Without a cached list, the panel sorts the list it fetched (the toggle did nothing). */
    @Test
    public void readerChapterPanelSortsAFetchedList() throws Exception {
        // No table of contents is stored for 1001, so the panel fetches its four chapters. After
        // the toggle, the fourth chapter must be at row 0.
        Activity panel = AppDriver.start(BookReadChaptersActivity.class, BookReadChaptersActivity.newIntent(app, "1001", "1", "青石镇的灯"));
        RecyclerView rows = list(panel, R.id.lv_book_contents_list);
        assertTrue(AppDriver.waitFor(() -> count(rows) == 4 && row(rows, 0) != null, WAIT));
        panel.findViewById(R.id.lin_sort).performClick();
        assertTrue(AppDriver.waitFor(() -> row(rows, 0) != null
                && "第四章 河边的约定".equals(rowText(rows, 0, R.id.tv_contents_content)), 2000));
        assertEquals("正序", text(panel, R.id.tv_sort));
    }

    @Test
    public void chapterTapOpensTheReaderAtThatChapter() throws Exception {
        // Tapping row 1 starts the reader at chapter 2, with this screen's webId "2" passed on.
        Activity chapters = chapters("1003", "2", 4);
        click(row(list(chapters, R.id.lv_book_contents_list), 1));
        Intent next = nextStarted(chapters);
        assertEquals(BookReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("bookId"));
        assertEquals(2, next.getIntExtra("chapterId", 0));
        assertEquals("2", next.getStringExtra("webId"));
    }

    @Test
    public void chapterCrawlErrorShowsTheErrorViewAndRetryLoadsTheList() throws Exception {
        // Removing the charset makes the crawl fail, and the status layout then shows the retry
        // message.
        site(0).remove("charset");
        Activity chapters = AppDriver.start(BookChaptersActivity.class, BookChaptersActivity.newIntent(app, "1001", "1"));
        assertTrue(AppDriver.waitFor(() -> "请点击重试或更换书源".equals(statusText(chapters)), WAIT));
        // Restoring the charset and tapping the status layout retries the crawl. The four rows
        // load and the status layout is hidden.
        site(0).addProperty("charset", "UTF-8");
        chapters.findViewById(R.id.status_layout).performClick();
        RecyclerView rows = list(chapters, R.id.lv_book_contents_list);
        assertTrue(AppDriver.waitFor(() -> count(rows) == 4, WAIT));
        assertEquals(View.GONE, chapters.findViewById(R.id.status_layout).getVisibility());
    }

    /** A source that lists no chapters yet leaves the spinner for the retry message (it spun on). */
    @Test
    public void chapterListOfASourceWithoutChaptersShowsTheRetryMessage() throws Exception {
        // Setting the first source's count to 0 makes the list screen show the retry message
        // instead of rows.
        book("1001").getAsJsonArray("sources").get(0).getAsJsonObject().addProperty("count", 0);
        Activity chapters = AppDriver.start(BookChaptersActivity.class, BookChaptersActivity.newIntent(app, "1001", "1"));
        assertTrue(AppDriver.waitFor(() -> "请点击重试或更换书源".equals(statusText(chapters)), WAIT));
    }

    // ------------------------------------------------------------------ source switch

    @Test
    public void sourceListMarksTheCurrentSource() throws Exception {
        // The source screen opens with "2" as the current webId, so only row 1 shows the check
        // mark.
        Activity source = AppDriver.start(BookSouceActivity.class, BookSouceActivity.newIntent(app, "1001", "2"));
        RecyclerView rows = list(source, R.id.lv_book_source);
        assertTrue(AppDriver.waitFor(() -> count(rows) == 2 && row(rows, 1) != null, WAIT));
        assertEquals("共2个源", text(source, R.id.tv_source_count));
        assertEquals("笔趣甲", rowText(rows, 0, R.id.tv_source_num));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_source_check).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_source_check).getVisibility());
        // Each row's line must read as a date and time, a bar, then the chapter count, for example
        // "2020-01-01 12:00 | 共4章".
        assertTrue(rowText(rows, 0, R.id.tv_time_and_countChapter).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\| 共4章"));
        // Tapping the source already in use finishes at once, without a dialog, and returns
        // RESULT_CANCELED.
        click(row(rows, 1));
        assertTrue(source.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(source).getResultCode());
    }

    @Test
    public void sourceSwitchConfirmedClearsTheCacheAndReturnsTheNewWebId() throws Exception {
        // Chapter 1 is cached before switching away from webId "1". A confirmed switch returns
        // RESULT_OK with webId "2" and deletes that file.
        saveChapter("1001", 1);
        Activity source = AppDriver.start(BookSouceActivity.class, BookSouceActivity.newIntent(app, "1001", "1"));
        RecyclerView rows = list(source, R.id.lv_book_source);
        assertTrue(AppDriver.waitFor(() -> count(rows) == 2 && row(rows, 1) != null, WAIT));
        click(row(rows, 1));
        assertEquals("更换书源将清除本地缓存", dialogText(R.id.message_dialog_content));
        clickDialogButton(R.id.message_color_button_right);
        assertTrue(source.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(source).getResultCode());
        assertEquals("2", shadowOf(source).getResultIntent().getStringExtra("webId"));
        assertFalse(cached("1001", 1));
    }

    // ------------------------------------------------------------------ search

    @Test
    public void searchShowsHotWordsAndTheHistoryAndClearsItOnConfirm() throws Exception {
        // The search screen is built through an ActivityController instead of AppDriver.start, so
        // the test can pause and resume it later.
        ActivityController<SearchBookActivity> controller = Robolectric.buildActivity(SearchBookActivity.class,
                new Intent(app, SearchBookActivity.class)).setup();
        SearchBookActivity search = controller.get();
        ViewGroup hot = search.findViewById(R.id.hot_autoLinefeedLayout);
        // Five hot words load from the server, and the history section stays hidden while the
        // history is empty.
        assertTrue(AppDriver.waitFor(() -> hot.getChildCount() == 5, WAIT));
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());

        ((TextView) ((ViewGroup) hot.getChildAt(1)).getChildAt(0)).performClick();
        Activity result = AppDriver.start(SearchResultActivity.class, nextStarted(search));
        assertTrue(AppDriver.waitFor(() -> count(list(result, R.id.search_result_list)) == 1, WAIT));
        // Pausing and resuming makes the search screen show the search just made as its single
        // history row.
        controller.pause().resume();
        RecyclerView history = list(search, R.id.lv_history_list);
        assertTrue(AppDriver.waitFor(() -> count(history) == 1
                && search.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE, WAIT));
        assertEquals("星河旅店", rowText(history, 0, R.id.tv_history));

        // Clearing asks for confirmation first. After confirming, the history section hides and
        // the server's history map is empty.
        search.findViewById(R.id.history_delete_btn).performClick();
        assertEquals("确认删除全部历史记录？", dialogText(R.id.message_dialog_content));
        clickDialogButton(R.id.message_color_button_right);
        assertTrue(AppDriver.waitFor(() -> search.findViewById(R.id.history_layout).getVisibility() == View.GONE, WAIT));
        Map<String, ?> histories = serverState("history");
        assertTrue(histories.isEmpty());
    }

    @Test
    public void searchRunsFromTheButtonAndTheKeyboard() throws Exception {
        Activity search = AppDriver.start(SearchBookActivity.class, new Intent(app, SearchBookActivity.class));
        EditText input = search.findViewById(R.id.action_search_input);
        TextView button = search.findViewById(R.id.action_search_btn);
        // The button reads as cancel while the input is empty and switches to search once text is
        // typed.
        assertEquals("取消", button.getText().toString());
        input.setText(" 星河 ");
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        Intent byButton = nextStarted(search);
        assertEquals(SearchResultActivity.class.getName(), byButton.getComponent().getClassName());
        // The surrounding spaces in " 星河 " are trimmed before the title is passed on.
        assertEquals("星河", byButton.getStringExtra("title"));
        input.setText("猫咪");
        // The keyboard's search action starts the same result screen that the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("猫咪", nextStarted(search).getStringExtra("title"));
    }

    @Test
    public void searchResultsListBooksAndOpenTheDetail() throws Exception {
        Activity result = AppDriver.start(SearchResultActivity.class, SearchResultActivity.newSearchIntent(app, "林"));
        RecyclerView rows = list(result, R.id.search_result_list);
        // The query "林" returns three books. Row 2 is book 1004, shown with its completion mark,
        // and the status layout stays hidden.
        assertTrue(AppDriver.waitFor(() -> count(rows) == 3 && row(rows, 2) != null, WAIT));
        assertEquals("猫咪侦探事务所", rowText(rows, 2, R.id.tv_book_name));
        assertEquals("完结", rowText(rows, 2, R.id.tv_book_des_mark));
        assertEquals(View.GONE, result.findViewById(R.id.status_layout).getVisibility());
        click(row(rows, 2));
        Intent next = nextStarted(result);
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("bookId"));
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyView() throws Exception {
        // A query with no matches leaves an empty adapter and shows the status layout with the
        // no-results message.
        Activity result = AppDriver.start(SearchResultActivity.class, SearchResultActivity.newSearchIntent(app, "无此书"));
        assertTrue(AppDriver.waitFor(() -> "没有搜索结果".equals(statusText(result)), WAIT));
        assertEquals(View.VISIBLE, result.findViewById(R.id.status_layout).getVisibility());
        assertEquals(0, list(result, R.id.search_result_list).getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen with its bookshelf tab filled. */
    private Activity home() throws Exception {
        // The wait checks that the shelf view exists, holds three items and has row 2 bound,
        // because the tab may not be inflated yet when the activity starts.
        Activity home = AppDriver.start(ReaderHomeActivity.class, new Intent(app, ReaderHomeActivity.class));
        assertTrue(AppDriver.waitFor(() -> {
            RecyclerView shelf = home.findViewById(R.id.lv_book_shelf_list);
            return shelf != null && count(shelf) == 3 && row(shelf, 2) != null;
        }, WAIT));
        return home;
    }

    private Activity detail(String bookId) throws Exception {
        Activity detail = AppDriver.start(BookDetailActivity.class, BookDetailActivity.newIntent(app, bookId));
        // A non-empty name means the detail reply has been bound to the screen.
        assertTrue(AppDriver.waitFor(() -> text(detail, R.id.tv_book_name).length() > 0, WAIT));
        return detail;
    }

    private Activity chapters(String bookId, String webId, int count) throws Exception {
        Activity chapters = AppDriver.start(BookChaptersActivity.class, BookChaptersActivity.newIntent(app, bookId, webId));
        RecyclerView rows = list(chapters, R.id.lv_book_contents_list);
        // Both the adapter count and a laid-out child are required, so that the row lookups after
        // this wait find bound holders.
        assertTrue(AppDriver.waitFor(() -> count(rows) == count && rows.getChildCount() > 0, WAIT));
        return chapters;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // row gives null, and the waits above also check row(...) != null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Throws if the row is not bound or the id is not a TextView, so callers wait for the row
        // first.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Fails with an assertion instead of a NullPointerException when the row or view is
        // missing.
        assertNotNull(view);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of a list screen's status layout, or "" while it shows none. */
    private static String statusText(Activity activity) {
        // The message is the third child of the view tagged "status_content". Returning "" when
        // the layout is missing, hidden, or its text is hidden lets the waits compare against the
        // message directly.
        View status = activity.findViewById(R.id.status_layout);
        View content = status == null ? null : status.findViewWithTag("status_content");
        if (content == null || status.getVisibility() != View.VISIBLE) return "";
        TextView text = (TextView) ((ViewGroup) content).getChildAt(2);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static String dialogText(int id) {
        // Reads from the most recently created dialog, so it must run right after the action that
        // opened it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting that the dialog is showing stops a dismissed, older dialog from being clicked
        // by mistake.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /** A shown view in any window (activities, dialogs, popups). */
    private static View findInWindows(int id) {
        // Checks the root of every registered window, because popups are not inside any activity's
        // views. The first shown match wins.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            View found = root == null ? null : root.findViewById(id);
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    private static Intent nextStarted(Activity from) {
        // Checks the activity's started intents first, then the application's, to cover starts
        // made through the application context. Each call consumes the intent it returns.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    private static boolean cached(String bookId, int... chapters) {
        // Returns true only if every listed chapter has a stored file; with no chapters listed it
        // returns true.
        for (int chapter : chapters) {
            if (CacheManager.getInstance().getChapterFile(bookId, chapter) == null) return false;
        }
        return true;
    }

    private static void saveChapter(String bookId, int chapter) {
        // Stores a chapter file with a fixed body, so the screens treat that chapter as cached.
        ChapterRead.Chapter text = new ChapterRead.Chapter();
        text.body = "一段已经缓存好的章节正文。";
        CacheManager.getInstance().saveChapterFile(bookId, chapter, text);
    }

    private static JsonObject site(int index) {
        // Gson returns the live object inside StubServer.data, so edits to it change what later
        // requests receive.
        return StubServer.data.getAsJsonArray("sites").get(index).getAsJsonObject();
    }

    private static JsonObject book(String novelId) {
        // A linear search by novelId. An unknown id throws an AssertionError carrying that id,
        // which fails the test.
        for (com.google.gson.JsonElement e : StubServer.data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("novelId").getAsString().equals(novelId)) return e.getAsJsonObject();
        }
        throw new AssertionError(novelId);
    }

    /** The stand-in's per-user state behind a call with no reply to read (clicks, shelves, history). */
    @SuppressWarnings("unchecked")
    private static <T> T serverState(String field) throws Exception {
        // The field is read with a null target, so only static fields work. The cast to T is
        // unchecked and is settled at each call site.
        Field f = StubServer.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /** Rows in the list, or -1 while it has no adapter yet. */
    private static int count(RecyclerView list) {
        // Returns -1 so that "no adapter yet" can be told apart from an empty list of 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
