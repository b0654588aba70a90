/*
 * Drives BookReadActivity under Robolectric with legacy graphics against StubServer, opening it
 * through newIntent at the saved chapter as the shelf does. The page view draws into bitmaps, so
 * PageCanvas shadows Canvas and keeps the text, rect widths and background of the page most
 * recently begun with drawColor; page(), pages() and waitPage() read those statics to learn what
 * is on screen. Tests shape the server's data (lengthen, site rules, a stopped server, a null
 * network) before open(), act through touch events on the page widget, clicks and activity
 * results, and then check the chapter cache, the progress kept by SettingManager and the server's
 * read records. setUp starts the server, grants all permissions and turns the first-use tip off;
 * tearDown stops the server.
 */
package com.talritor.reader.module.book_reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talritor.reader.AppDriver;
import com.talritor.reader.R;
import com.talritor.reader.module.book_chapters.BookReadChaptersActivity;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_source.BookSouceActivity;
import com.talritor.reader.profile.PublicProfile;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pribenix.common.ui_lib.loading.LoadingDialog;
import stubserver.StubServer;

import static com.talritor.reader.AppDriver.base;
import static com.talritor.reader.AppDriver.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader, opened as the shelf opens it, against the backend stand-in and its source sites.
 * The page view draws into bitmaps; PageCanvas keeps what was drawn on the last page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = BookReadActivityTest.PageCanvas.class)
public class BookReadActivityTest {

    /** Keeps the text, background and bars (rect widths) of the page last drawn into a bitmap. */
    @Implements(Canvas.class)
    public static class PageCanvas extends ShadowLegacyCanvas {
        /**
         * The static lists always point at those of the canvas that most recently called
         * drawColor, while each canvas keeps appending to its own lists. A canvas that draws text
         * before its first drawColor records nothing, because myText is still null.
         */
        static List<String> text = new ArrayList<>();
        static List<Float> rects = new ArrayList<>();
        /**
         * Read by the night-mode test to tell day pages from night pages.
         */
        static int background;
        private List<String> myText;
        private List<Float> myRects;

        @Implementation
        protected void drawColor(int color) {
            // Each drawColor starts a new page; earlier pages stay in lists that the statics no
            // longer reach.
            text = myText = new ArrayList<>();
            rects = myRects = new ArrayList<>();
            background = color;
            super.drawColor(color);
        }

        @Implementation
        protected void drawText(String s, float x, float y, Paint paint) {
            if (myText != null) myText.add(s);
            super.drawText(s, x, y, paint);
        }

        @Implementation
        protected void drawRect(float left, float top, float right, float bottom, Paint paint) {
            if (myRects != null) myRects.add(right - left);
            super.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Text from chapter 1; finding it on the page shows that chapter 1 is drawn.
     */
    private static final String CH1 = "青石镇的雨下了整整三天";
    private ActivityController<BookReadActivity> controller;
    private Intent sourceRequest;
    private BookReadActivity reader;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.grantAll();
        // The first-use tip is turned off so it does not cover the page; the tip test turns it
        // back on.
        PublicProfile.getInstance().setFirstInReadBook(false);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void opensTheSavedChapterCrawledFromTheSourceSite() throws Exception {
        // Progress must be saved before open, because open takes the chapter to show from
        // getReadProgress.
        SettingManager.getInstance().saveReadProgress("1001", 3, 0, 0);
        open("1001");
        waitPage("登记簿的最后一页夹着一封泛黄的信");
        assertTrue(page().startsWith("第三章 灯下的信"));
        // The table of contents crawled from the source site has 4 chapters.
        assertEquals(4, CacheManager.getInstance().getTocList(reader, "1001").size());
        assertFalse(loadingShown());
    }

    @Test
    public void reopensACachedChapterAtOnceWithoutTheServer() throws Exception {
        readOnce("1001", 4);
        // With the server down, the page can only come from the chapter cache that readOnce
        // filled, and it must appear within 300 ms of looper time.
        StubServer.stop();
        open("1001");
        AppDriver.run(300);
        assertTrue(page().contains(CH1));
        assertFalse(loadingShown());
    }

    @Test
    public void turnsPagesForwardBackAndIntoTheNextChapter() throws Exception {
        // Thirty extra paragraphs spread chapter 1 over several pages.
        lengthen("1001", 0, 30);
        open("1001");
        waitPage(CH1);
        String first = page();
        // The last text drawn on a page is its "n/N" counter.
        assertTrue(first.endsWith("1/" + pages()));
        tap(0.9f);
        assertTrue(page().endsWith("2/" + pages()));
        // A swipe from 20% to 80% of the width turns back one page.
        swipe(0.2f, 0.8f);
        assertEquals(first, page());
        // From page 2, N-1 taps reach page N and one more enters chapter 2; the bound is read
        // again on every pass.
        for (int i = 0; i < pages(); i++) tap(0.9f);
        waitPage("书铺不大");
        assertEquals(2, SettingManager.getInstance().getReadProgress("1001")[0]);
    }

    @Test
    public void prefetchesTheNeighbouringChapters() throws Exception {
        // Book 1003 gets 8 chapters and reading starts at chapter 4. The checks expect chapters 3,
        // 5, 6 and 7 to be fetched, and chapters 2 and 8 not to be.
        lengthen("1003", 8, 0);
        SettingManager.getInstance().saveReadProgress("1003", 4, 0, 0);
        open("1003");
        assertTrue(AppDriver.waitFor(() -> cached("1003", 3) && cached("1003", 5) && cached("1003", 6) && cached("1003", 7), 8000));
        assertFalse(cached("1003", 2));
        assertFalse(cached("1003", 8));
    }

    @Test
    public void centreTapShowsAndHidesTheBars() throws Exception {
        open("1001");
        waitPage(CH1);
        tap(0.5f);
        assertTrue(shown(R.id.rel_read_top) && shown(R.id.lin_read_bottom));
        // the status bar strip, laid last over the content, shows the colour it opened with again
        ViewGroup content = reader.findViewById(android.R.id.content);
        assertEquals(reader.getResources().getColor(R.color.colorPrimaryDark),
                ((ColorDrawable) content.getChildAt(content.getChildCount() - 1).getBackground()).getColor());
        tap(0.5f);
        assertFalse(shown(R.id.rel_read_top) || shown(R.id.lin_read_bottom));
    }

    @Test
    public void chapterPanelOpensTheChosenChapter() throws Exception {
        open("1001");
        waitPage(CH1);
        click(R.id.tv_chapters);
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(BookReadChaptersActivity.class.getName(), request.intent.getComponent().getClassName());
        // The panel is started from the reader's own intent, so it lists the same book's 4
        // chapters.
        BookReadChaptersActivity panel = AppDriver.start(BookReadChaptersActivity.class, request.intent);
        RecyclerView list = panel.findViewById(R.id.lv_book_contents_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 4, 5000));
        // Row index 3 is chapter 4, which comes back as chapterId 4.
        list.getChildAt(3).performClick();
        AppDriver.run(500);
        Intent result = shadowOf(panel).getResultIntent();
        assertEquals(4, result.getIntExtra("chapterId", 0));
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitPage("第二天清晨，两人沿着河岸走到镇口的老槐树下");
    }

    @Test
    public void changeSourceLoadsTheChapterFromTheNewSource() throws Exception {
        readOnce("1001", 4);
        open("1001");
        AppDriver.run(1000);
        Intent result = switchSource();
        shadowOf(reader).receiveResult(sourceRequest, Activity.RESULT_OK, result);
        // The switch deleted the cache: the new source's chapter is crawled and drawn again.
        assertTrue(AppDriver.waitFor(() -> cached("1001", 1), 8000));
        assertFalse(loadingShown());
        waitPage(CH1);
        // The table of contents now links to pages on siteB.
        assertEquals(base() + "siteB/1001/c1.htm", CacheManager.getInstance().getTocList(reader, "1001").get(0).link);
        click(R.id.tv_change_source);
        // The source screen is opened again with the new source's webId.
        assertEquals("2", shadowOf(reader).getNextStartedActivityForResult().intent.getStringExtra("webId"));
    }

    @Test
    public void feedbackDialogCopiesTheServiceNumber() throws Exception {
        open("1001");
        waitPage(CH1);
        tap(0.5f);
        click(R.id.tv_feedback);
        // The loading dialog can be the latest dialog, so the wait skips it and holds out for the
        // feedback dialog.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阅读中遇到问题？请加客服QQ反馈：800012345", dialogText(dialog));
        // The right button copies the number to the clipboard and toasts a confirmation.
        dialog.findViewById(pribenix.youjie.sdk_common.R.id.message_color_button_right).performClick();
        assertEquals("800012345", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreMenuOpensBookInfoAndSharesTheBook() throws Exception {
        open("1001");
        waitPage(CH1);
        tap(0.5f);
        click(R.id.tv_more_menu);
        assertTrue(shown(R.id.lin_more_menu));
        click(R.id.rel_book_info);
        Intent info = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001", info.getStringExtra("bookId"));
        // The centre tap brings the bars back so the more menu can be reached again.
        tap(0.5f);
        click(R.id.tv_more_menu);
        click(R.id.rel_book_share);
        // The share dialog's text names the book.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("《青石镇的灯》小说"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.message_color_button_right).performClick();
        assertTrue(clipboard().endsWith("APP下载：" + base() + "download/reader-1.1.1.apk"));
    }

    @Test
    public void floatingButtonAddsTheBookToTheShelf() throws Exception {
        // Book 1003 is not on the shelf, so the floating add button appears with the bars.
        open("1003");
        waitPage("师父只给了沈青一柄木剑");
        tap(0.5f);
        assertTrue(shown(R.id.iv_add_bookshelf));
        click(R.id.iv_add_bookshelf);
        assertTrue(AppDriver.waitFor(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(onServerShelf("1003"));
    }

    @Test
    public void exitPromptAddsTheBookToTheShelfAndCloses() throws Exception {
        open("1003");
        waitPage("师父只给了沈青一柄木剑");
        // Leaving a book that is not on the shelf asks first; the right button adds it and then
        // finishes the reader.
        reader.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("喜欢的话把该书籍加入书架吧，\n方便下次查找阅读哦", dialogText(prompt));
        prompt.findViewById(pribenix.youjie.sdk_common.R.id.message_color_button_right).performClick();
        assertTrue(AppDriver.waitFor(() -> reader.isFinishing(), 5000));
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        assertTrue(onServerShelf("1003"));
    }

    @Test
    public void nightModeIsSwitchedAndKept() throws Exception {
        open("1001");
        waitPage(CH1);
        // The background of the day page, kept to show that night mode changes it.
        int day = PageCanvas.background;
        tap(0.5f);
        click(R.id.lin_night);
        assertEquals("白天", ((TextView) reader.findViewById(R.id.tv_night)).getText().toString());
        assertEquals(reader.getResources().getColor(R.color.read_bg_night), PageCanvas.background);
        assertTrue(day != PageCanvas.background);
        // Leaving and opening again checks that night mode is kept and that the label still offers
        // day mode.
        leave();
        open("1001");
        waitPage(CH1);
        assertEquals(reader.getResources().getColor(R.color.read_bg_night), PageCanvas.background);
        assertEquals("白天", ((TextView) reader.findViewById(R.id.tv_night)).getText().toString());
    }

    @Test
    public void brightnessSliderRunsToFullAndFollowsTheSystem() throws Exception {
        // The system brightness is set to 102 of 255 before open, so the reader sees it from the
        // start.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        open("1001");
        SeekBar slider = reader.findViewById(R.id.seekbar_light);
        // Follows the system at first: the slider stands at the system's value and is off.
        assertFalse(slider.isEnabled());
        assertEquals(102, slider.getProgress());
        click(R.id.lin_system_light);
        assertTrue(slider.isEnabled());
        // Switching to manual applies the slider's value to the window: 102 / 255 = 0.4.
        assertEquals(102 / 255f, brightness(), 0.01f);
        ShadowSeekBar seek = shadowOf(slider);
        // The listener is called directly at the slider's maximum, as a user drag would call it,
        // which should give full brightness 1.0 and save 255.
        seek.getOnSeekBarChangeListener().onProgressChanged(slider, slider.getMax(), true);
        assertEquals(1f, brightness(), 0.001f);
        assertEquals(255, SettingManager.getInstance().getReadBrightness());
        // Returning to the system setting disables the slider and brings the window back to 0.4.
        click(R.id.lin_system_light);
        assertFalse(slider.isEnabled());
        assertTrue(reader.findViewById(R.id.use_system).isSelected());
        assertEquals(102 / 255f, brightness(), 0.01f);
    }

    @Test
    public void downloadsTheNextFiftyChaptersAndTheWholeBook() throws Exception {
        // Twelve chapters with reading at chapter 8; the wait for chapter 11 lets prefetching
        // settle first.
        lengthen("1003", 12, 0);
        SettingManager.getInstance().saveReadProgress("1003", 8, 0, 0);
        open("1003");
        assertTrue(AppDriver.waitFor(() -> cached("1003", 11), 8000));
        tap(0.5f);
        click(R.id.tv_download);
        click(R.id.tv_download_fifty);
        // The download is confirmed through the prompt; the toast follows.
        confirm();
        assertEquals("缓存中", ShadowToast.getTextOfLatestToast());
        // The download reaches chapter 12 but leaves chapter 1 uncached, so it counts forward from
        // the current chapter.
        assertTrue(AppDriver.waitFor(() -> cached("1003", 12), 8000));
        assertFalse(cached("1003", 1));
        tap(0.5f);
        click(R.id.tv_download);
        click(R.id.tv_download_all);
        confirm();
        // Downloading the whole book also fills the chapters before the current one.
        assertTrue(AppDriver.waitFor(() -> cached("1003", 1) && cached("1003", 6), 8000));
    }

    @Test
    public void errorViewRetriesWhenTheServerIsBack() throws Exception {
        lengthen("1003", 12, 0);
        open("1003");
        assertTrue(AppDriver.waitFor(() -> cached("1003", 4), 8000));
        StubServer.stop();
        // Chapter 9 is not cached and the server is down, so the error view replaces the page
        // widget.
        jumpTo(9);
        assertTrue(AppDriver.waitFor(() -> shown(R.id.lin_error_view), 8000));
        assertFalse(shown(R.id.flReadWidget));
        AppDriver.startServer();
        // The extra chapters are applied again after the restart, so chapter 9 is in the data the
        // server answers with.
        lengthen("1003", 12, 0);
        click(R.id.tv_get_retry);
        waitPage("第9章的第1段");
        assertFalse(shown(R.id.lin_error_view));
    }

    @Test
    public void badContentRuleShowsTheErrorViewWithSourceChange() throws Exception {
        // The content rule is an XPath expression with an unclosed bracket.
        StubServer.data.getAsJsonArray("sites").get(0).getAsJsonObject().addProperty("chapterContentReg", "//div[@id='content'");
        open("1001");
        assertTrue(AppDriver.waitFor(() -> shown(R.id.lin_error_view), 8000));
        assertFalse(loadingShown());
        click(R.id.tv_source);
        Intent source = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(BookSouceActivity.class.getName(), source.getComponent().getClassName());
        // The source screen opens on the current source, webId "1".
        assertEquals("1", source.getStringExtra("webId"));
    }

    /** A source that lists no chapters, or a chapter page without text, leaves the loading for the error view. */
    @Test
    public void emptyChapterListOrTextShowsTheErrorView() throws Exception {
        JsonObject source = StubServer.data.getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("sources").get(0).getAsJsonObject();
        // A count of 0 makes the source list no chapters.
        source.addProperty("count", 0);
        open("1001");
        assertTrue(AppDriver.waitFor(() -> shown(R.id.lin_error_view), 8000));
        assertFalse(loadingShown());
        leave();
        source.remove("count");
        // With the count restored, the content rule now selects a div by id 'text', and the
        // chapter page yields no text there.
        StubServer.data.getAsJsonArray("sites").get(0).getAsJsonObject().addProperty("chapterContentReg", "//div[@id='text']");
        open("1001");
        assertTrue(AppDriver.waitFor(() -> shown(R.id.lin_error_view), 8000));
        assertFalse(loadingShown());
    }

    @Test
    public void firstUseTipShowsOnceAndClosesOnTap() throws Exception {
        PublicProfile.getInstance().setFirstInReadBook(true);
        open("1001");
        assertTrue(shown(R.id.rel_read_book_tip));
        // Tapping the tip hides it, and it must stay hidden when the book is opened again.
        click(R.id.rel_read_book_tip);
        assertFalse(shown(R.id.rel_read_book_tip));
        leave();
        open("1001");
        assertFalse(shown(R.id.rel_read_book_tip));
    }

    @Test
    public void statusLineShowsBatteryAndClock() throws Exception {
        open("1001");
        waitPage(CH1);
        // The level is 50, so the battery fill should be half of an 18 dp bar. At density 2 that
        // is 18 * 2 / 2 = 18 px, the width of the last rect drawn.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        AppDriver.run(100);
        float density = reader.getResources().getDisplayMetrics().density;
        assertEquals(18 * density / 2, PageCanvas.rects.get(PageCanvas.rects.size() - 1), 0.01f);
        // Times are taken before and after the tick, so the check still passes when a minute turns
        // over in between.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        // The text list is replaced so that only what the tick redraws is searched.
        PageCanvas.text = new ArrayList<>();
        reader.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppDriver.run(100);
        String after = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(PageCanvas.text.contains(before) || PageCanvas.text.contains(after));
    }

    @Test
    public void startReadOnOpenAndEndReadOnPause() throws Exception {
        open("1001");
        waitPage(CH1);
        AppDriver.run(500);
        assertEquals(1, StubServer.reads().size());
        long[] record = StubServer.reads().values().iterator().next();
        // Slot 1 of the record is still 0 while the book is open; pausing must set it.
        assertEquals(0, record[1]);
        controller.pause();
        assertTrue(AppDriver.waitFor(() -> StubServer.reads().values().iterator().next()[1] != 0, 5000));
    }

    @Test
    public void reopeningOpensTheBookWhereItWasLeft() throws Exception {
        lengthen("1001", 0, 30);
        open("1001");
        waitPage(CH1);
        tap(0.9f);
        String second = page();
        assertTrue(second.endsWith("2/" + pages()));
        leave();
        open("1001");
        // The second line of the earlier page is its first line of body text; once it appears, the
        // whole page must match.
        waitPage(second.split("\n")[1]);
        assertEquals(second, page());
    }

    /** Issue 11 item 12: a prefetched chapter arriving later leaves the current chapter's error view. */
    @Test
    public void prefetchedChapterLeavesTheCurrentChaptersErrorView() throws Exception {
        lengthen("1003", 12, 0);
        open("1003");
        assertTrue(AppDriver.waitFor(() -> cached("1003", 2) && cached("1003", 3) && cached("1003", 4), 8000));
        // touch does not pump the main looper, so the prefetch request is sent but its answer is
        // not handled yet.
        touch(0.9f); // into chapter 2: chapter 5 is prefetched
        Thread.sleep(1000); // its answer waits on the paused main looper
        offline();
        jumpTo(9);
        // With no network, the jump to the uncached chapter 9 shows the error view at once.
        assertTrue(shown(R.id.lin_error_view));
        // Running the looper now lets the late chapter 5 answer land; the check is that it fills
        // the cache without leaving the error view.
        AppDriver.run(500);
        assertTrue(cached("1003", 5));
        assertTrue(shown(R.id.lin_error_view));
        assertFalse(shown(R.id.flReadWidget));
    }

    /** Source 2 has 3 chapters: reading chapter 4, a switch opens its last one (it crashed on retry). */
    @Test
    public void sourceSwitchAtAChapterTheNewSourceLacksOpensItsLastChapter() throws Exception {
        // Chapter 4 is saved as the place to open.
        SettingManager.getInstance().saveReadProgress("1001", 4, 0, 0);
        open("1001");
        waitPage("第二天清晨");
        Intent result = switchSource();
        shadowOf(reader).receiveResult(sourceRequest, Activity.RESULT_OK, result);
        waitPage("登记簿的最后一页夹着一封泛黄的信");
        assertFalse(shown(R.id.lin_error_view));
        // After the switch, the saved progress is chapter 3, the last chapter of source 2.
        assertEquals(3, SettingManager.getInstance().getReadProgress("1001")[0]);
    }

    /** Read offline from the cache, then the network is back: turning on crawls the next chapter (it crashed). */
    @Test
    public void turningPastTheCacheAfterOfflineReadingCrawlsTheNextChapter() throws Exception {
        lengthen("1003", 12, 0);
        readOnce("1003", 4);
        // The previous network info is kept so it can be restored later.
        NetworkInfo online = offline();
        open("1003");
        waitPage("师父只给了沈青一柄木剑");
        for (int i = 0; i < 3; i++) tap(0.9f);
        waitPage("一个月后");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Restores the network that was active before going offline.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Up to four more turns, each with 1500 ms for the crawl, stopping as soon as chapter 5's
        // text shows.
        for (int i = 0; i < 4 && !page().contains("第5章的第1段"); i++) {
            tap(0.9f);
            AppDriver.run(1500);
        }
        waitPage("第5章的第1段");
    }

    /** Reopened online at a cached chapter with uncached neighbours, before the rules arrive (it crashed). */
    @Test
    public void reopeningOnlineBeforeTheRulesArriveShowsTheCachedChapter() throws Exception {
        lengthen("1003", 12, 0);
        readOnce("1003", 4);
        SettingManager.getInstance().saveReadProgress("1003", 4, 0, 0);
        open("1003");
        waitPage("一个月后");
        // Each open records a read start, so readOnce's visit and this one make 2 records.
        assertTrue(AppDriver.waitFor(() -> StubServer.reads().size() == 2, 5000));
    }

    /** Issue 17 item 2: backend down at opening, a jump to an uncached chapter asks for the source's rules (it crashed). */
    @Test
    public void jumpBeforeTheRulesArriveAsksForThem() throws Exception {
        lengthen("1003", 12, 0);
        readOnce("1003", 4);
        StubServer.stop();
        open("1003");
        waitPage("师父只给了沈青一柄木剑");
        // The server is started again only after the reader's request at open time has failed.
        AppDriver.run(500); // the failed rules request is over
        AppDriver.startServer();
        jumpTo(9);
        // The wait asserts that one read record appears on the restarted server after the jump.
        assertTrue(AppDriver.waitFor(() -> StubServer.reads().size() == 1, 5000));
    }

    // ---------------------------------------------------------------- helpers

    private void open(String bookId) throws Exception {
        // nothing drawn by an earlier reader may pass for this one's page
        PageCanvas.text = new ArrayList<>();
        PageCanvas.rects = new ArrayList<>();
        PageCanvas.background = 0;
        Intent intent = BookReadActivity.newIntent(RuntimeEnvironment.getApplication(), bookId,
                SettingManager.getInstance().getReadProgress(bookId)[0], null);
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(BookReadActivity.class, intent).setup();
        reader = controller.get();
    }

    private void leave() {
        // Pausing is what ends the read record on the server, as the pause test shows.
        controller.pause().stop().destroy();
    }

    /** Opens the book, waits until chapters 1 to lastCached are cached, and leaves. */
    private void readOnce(String bookId, int lastCached) throws Exception {
        open(bookId);
        assertTrue(AppDriver.waitFor(() -> {
            // Every chapter from 1 to lastCached must be cached, not just the last one.
            for (int i = 1; i <= lastCached; i++) if (!cached(bookId, i)) return false;
            return true;
        }, 8000));
        leave();
    }

    /** Gives the book n chapters (when n > 0) and its first chapter extraInFirst more paragraphs. */
    private static void lengthen(String bookId, int n, int extraInFirst) {
        for (com.google.gson.JsonElement e : StubServer.data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (!book.get("novelId").getAsString().equals(bookId)) continue;
            JsonArray chapters = book.getAsJsonArray("chapters");
            // Adds the chapters after the last existing one up to n, each with three paragraphs;
            // when n is not above the current count, nothing is added. For example, a book with 4
            // chapters and n = 12 gains chapters 5 to 12.
            for (int i = chapters.size() + 1; i <= n; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("title", "第" + i + "章");
                JsonArray paragraphs = new JsonArray();
                for (int p = 1; p <= 3; p++) paragraphs.add("第" + i + "章的第" + p + "段。");
                c.add("paragraphs", paragraphs);
                chapters.add(c);
            }
            // The extra paragraphs always go to chapter 1, so its page count grows.
            JsonArray first = chapters.get(0).getAsJsonObject().getAsJsonArray("paragraphs");
            if (extraInFirst > 0) for (int p = 0; p < extraInFirst; p++) first.add("第一章补充的第" + p + "段文字。");
        }
    }

    private static boolean cached(String bookId, int chapter) {
        // A chapter counts as cached when the cache returns a file for it.
        return CacheManager.getInstance().getChapterFile(bookId, chapter) != null;
    }

    private static String page() {
        return String.join("\n", PageCanvas.text);
    }

    /** Page count of the page shown, from its "n/N" line. */
    private static int pages() {
        // Parses the number after the slash, so "2/5" gives 5.
        String last = PageCanvas.text.get(PageCanvas.text.size() - 1);
        return Integer.parseInt(last.substring(last.indexOf('/') + 1));
    }

    private static void waitPage(String text) throws Exception {
        // The failure message includes the text of the current page.
        assertTrue("page: " + page(), AppDriver.waitFor(() -> page().contains(text), 8000));
    }

    private View widget() {
        // The page view is the first child of flReadWidget.
        return ((ViewGroup) reader.findViewById(R.id.flReadWidget)).getChildAt(0);
    }

    /** A tap at this fraction of the page's width, then lets the turn finish. */
    private void tap(float x) throws Exception {
        touch(x);
        AppDriver.run(800);
    }

    /** A tap without pumping the main looper. */
    private void touch(float x) {
        View w = widget();
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at mid-height, at x times the widget's width.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * w.getWidth(), w.getHeight() / 2f, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x * w.getWidth(), w.getHeight() / 2f, 0));
    }

    private void swipe(float from, float to) throws Exception {
        View w = widget();
        long t = SystemClock.uptimeMillis();
        float y = w.getHeight() / 2f;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * w.getWidth(), y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves. From 0.2 to 0.8 they fall at 0.32, 0.44, 0.56, 0.68 and
            // 0.8 of the width.
            float x = (from + (to - from) * i / 5) * w.getWidth();
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to * w.getWidth(), y, 0));
        AppDriver.run(800);
    }

    private void click(int id) {
        // performClick returns true only when a click listener is set, so clicking an inert view
        // fails the test.
        assertTrue(reader.findViewById(id).performClick());
    }

    private boolean shown(int id) {
        return reader.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean loadingShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof LoadingDialog && d.isShowing();
    }

    private static String dialogText(Dialog dialog) {
        TextView content = dialog.findViewById(pribenix.youjie.sdk_common.R.id.message_dialog_content);
        // A dialog without the content view gives an empty string rather than failing.
        return content == null ? "" : content.getText().toString();
    }

    private float brightness() {
        return reader.getWindow().getAttributes().screenBrightness;
    }

    /** The "not on wifi" confirmation: continue. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(pribenix.youjie.sdk_common.R.id.message_color_button_right).performClick();
    }

    private static NetworkInfo offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo((NetworkInfo) null);
        return online;
    }

    /** Opens the chapter panel and returns its answer for this chapter to the reader. */
    private void jumpTo(int chapter) {
        // touch brings up the bars without pumping the looper, so tv_chapters can be clicked.
        touch(0.5f);
        click(R.id.tv_chapters);
        ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        // The panel's result is built directly, so the panel activity never runs.
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("chapterId", chapter));
    }

    /** Picks the second source in the source screen the reader opens and confirms; returns its answer. */
    private Intent switchSource() throws Exception {
        tap(0.5f);
        click(R.id.tv_change_source);
        // The request is kept in sourceRequest so the result can later be delivered against it.
        Intent request = sourceRequest = shadowOf(reader).getNextStartedActivityForResult().intent;
        BookSouceActivity sources = AppDriver.start(BookSouceActivity.class, request);
        RecyclerView list = sources.findViewById(R.id.lv_book_source);
        // Source 2 is row index 1 in the two-row list.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(1).performClick();
        confirm();
        // Confirming finishes the source screen with its result set.
        assertTrue(sources.isFinishing());
        return shadowOf(sources).getResultIntent();
    }

    /** Whether a new reader of this book finds it on the user's shelf (the add button stays hidden). */
    private boolean onServerShelf(String bookId) throws Exception {
        // The current reader is closed, and a new one is opened that asks the server for the
        // shelf.
        leave();
        open(bookId);
        AppDriver.run(1500);
        touch(0.5f);
        // The add button stays hidden when the new reader finds the book on the user's shelf.
        return shown(R.id.rel_read_top) && !shown(R.id.iv_add_bookshelf);
    }
}
