/*
 * Shows a book one chapter at a time in a PageWidget, fetching the source's rules, the table of
 * contents and chapter text through BookReadPresenter and caching each chapter on disk. setView
 * reads the intent, loads the cached contents list and draws the current chapter at once if its
 * file is cached. loadData asks for the book info; setBookInfo then requests the contents,
 * showBookToc calls readCurrentChapter, and showChapterRead caches and draws the result.
 * currentChapter, startRead and mBookContentBean are shared by these callbacks and by the page
 * widget's ReadListener, which also prefetches nearby chapters. Menus, night mode, brightness,
 * downloads and the battery and time footer are handled alongside.
 */
package com.talritor.reader.module.book_reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseActivity;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_chapters.BookReadChaptersActivity;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.book_reader.bean.FeedBackBean;
import com.talritor.reader.module.book_reader.download.DownloadBookService;
import com.talritor.reader.module.book_reader.download.DownloadQueue;
import com.talritor.reader.module.book_reader.presenter.BookReadPresenter;
import com.talritor.reader.module.book_reader.presenter.BookReadViewer;
import com.talritor.reader.module.book_source.BookSouceActivity;
import com.talritor.reader.profile.PublicProfile;
import com.talritor.reader.ui.dialog.factory.ShareMessageDialog;
import com.talritor.reader.ui.readview.BaseReadView;
import com.talritor.reader.ui.readview.OnReadStateChangeListener;
import com.talritor.reader.ui.readview.PageWidget;
import com.talritor.reader.ui.readview.bean.ChapterRead;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.manager.SettingManager;
import com.talritor.reader.ui.readview.utils.FileUtils;
import com.talritor.reader.utils.TransHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.mym.plog.PLog;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.ui_lib.loading.LoadingDialog;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.CopyUtils;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.common.util_lib.device.StatusBarFontColorUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.common.util_lib.view.Res;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public class BookReadActivity extends BaseActivity implements BookReadViewer{
    /**
     * Request codes for startActivityForResult; onActivityResult matches them to tell a chapter
     * pick from a source switch.
     */
    public static final int INTO_CHAPTER = 273;
    public static final int INTO_SOURCE = 2457;

    /**
     * Intent extra keys; onActivityResult reads the returned chapter and web id with the same
     * keys.
     */
    private static final String ARGS_BOOK_ID = "bookId";
    private static final String ARGS_CHAPTER_ID = "chapterId";
    private static final String ARGS_WEB_ID = "webId";
    @PresenterLifeCycle
    BookReadPresenter mPresenter = new BookReadPresenter(this);

    /**
     * Created in initPageView, so it is null until then; Receiver checks for that.
     */
    private BaseReadView mPageWidget;

    /**
     * Replaced from the cache just before the PageWidget is built with it; afterwards showBookToc
     * and the source switch change this same object in place instead of assigning a new list.
     */
    private List<ChapterBean> mChapterList = new ArrayList<>();

    private String bookId;
    private String mWebId;
    /**
     * 1-based chapter number, set from the intent, a chapter pick, and the widget's
     * onChapterChanged.
     */
    private int currentChapter;
    /**
     * Set by setEndBookId and passed to HttpBookApi.endRead in onPause.
     */
    private String mEndBookId;
    private boolean isInBookShelf;
    private FeedBackBean mFeedBackBean;
    private BookShareBean mBookShareBean;

    /**
     * True means the window follows the system brightness and the seek bar is disabled; it is
     * stored inverted, as SettingManager's auto-brightness flag.
     */
    private boolean isUseSystemLight;
    private boolean isNight;
    /**
     * True once onResume has called startRead, so setBookInfo does not call it again; onPause
     * clears it.
     */
    private boolean hasGetEndId;
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private Receiver receiver = new Receiver();
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Set once a cached chapter is drawn in initPageView; it stops showBookToc from reopening the
     * chapter and loadData from showing the loading dialog, and the source switch clears it.
     */
    private boolean startRead;
    private BookContentBean mBookContentBean;
    private FrameLayout flReadWidget;
    private SeekBar seekbarLightness;
    private ImageView cbAutoBrightness;
    private View decorView;

    /**
     * chapter is the 1-based chapter number to open; webId may be empty, which disables source
     * switching until setBookInfo supplies one.
     */
    public static Intent newIntent(Context context, String bookId, int chapter, String webId) {
        Intent intent = new Intent(context, BookReadActivity.class);
        intent.putExtra(ARGS_CHAPTER_ID, chapter);
        intent.putExtra(ARGS_BOOK_ID, bookId);
        intent.putExtra(ARGS_WEB_ID, webId);
        return intent;
    }

    @Override
    protected boolean darkMode() {
        return false;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        // initView must run before initPageView, which needs bookId, currentChapter, isNight and
        // flReadWidget; the loading dialog shown here is dismissed there if the current chapter is
        // already cached.
        transparent19and20();
        setContentView(R.layout.activity_book_read_view);
        LoadingDialog.showLoading(getActivity(), "正在努力获取内容", true);
        initView();
        initPageSet();
        initPageView();
        // The tip is shown only on the first open; the flag is cleared at once, so it never shows
        // again even if not tapped.
        if (PublicProfile.getInstance().isFirstInReadBook()) {
            bindView(R.id.rel_read_book_tip, true);
            bindView(R.id.rel_read_book_tip, v -> {
               bindView(R.id.rel_read_book_tip, false);
            });
            PublicProfile.getInstance().setFirstInReadBook(false);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void initView() {
        bookId = getIntent().getStringExtra(ARGS_BOOK_ID);
        // Without a chapter extra, element 0 of the book's saved reading progress is used.
        currentChapter = getIntent().getIntExtra(ARGS_CHAPTER_ID, SettingManager.getInstance().getReadProgress(bookId)[0]);
        mWebId = getIntent().getStringExtra(ARGS_WEB_ID);
        // Theme 5 is the night theme, the value changeMode saves.
        isNight = (SettingManager.getInstance().getReadTheme() == 5);
        hideStatusBar();
        decorView = getWindow().getDecorView();
        flReadWidget = bindView(R.id.flReadWidget);
        bindView(R.id.action_back, v -> {
            onBackPressed();
        });
        bindView(R.id.tv_chapters, v -> {
            // The catalog opens only once a contents list exists; the book title is passed, or an
            // empty string before the book info arrives.
            if (!CollectionUtils.isEmpty(mChapterList)) {
                LauncherHelper.from(getActivity())
                        .startActivityForResult(BookReadChaptersActivity
                                .newIntent(getActivity(), bookId, mWebId,mBookContentBean ==null?"":mBookContentBean.title), INTO_CHAPTER);
                TransHelper.setFadeInTransition(getActivity());
                hideReadBar();
                TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_catalogClk");
            }
        });
        bindView(R.id.tv_change_source, v -> {
            // Switching needs the current web id; before it is known the button does nothing.
            if(!TextUtil.isEmpty(mWebId)) {
                LauncherHelper.from(getActivity())
                        .startActivityForResult(BookSouceActivity.newIntent(getActivity(), bookId, mWebId), INTO_SOURCE);
                hideReadBar();
                TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_sourceChangeClk");
                TrackSensorsUtils.getInstance().statisContent("sdmfxs_sourceChange_pageview",SensorsMap.create().put("pageSource","阅读器页面"));
            }
        });

        bindView(R.id.tv_feedback, v -> {
            // The feedback text is fetched once and kept; setFeedBack shows it when the request
            // returns.
            if (mFeedBackBean != null) {
                showFeedBackTips(mFeedBackBean);
            } else {
                mPresenter.getFeedBack();
            }
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_feedbackClk");

        });
        bindView(R.id.tv_more_menu, v -> {
            // The item listeners are bound again each time the menu opens.
            visible(bindView(R.id.lin_more_menu));
            bindView(R.id.rel_book_info, v1 -> {
                LauncherHelper.from(getActivity())
                        .startActivity(BookDetailActivity.newIntent(getActivity(), bookId));
                hideReadBar();
                TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_bookInformationClk");
            });
            bindView(R.id.rel_book_share, v1 -> {
                // A fetched share text is reused; otherwise it is requested and setBookShareInfo
                // shows it on arrival. Offline, the tap does nothing.
                if (mBookShareBean != null && !TextUtil.isEmpty(mBookShareBean.value)) {
                    showBookShare();
                } else {
                    if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                        mPresenter.getBookShareInfo(bookId);
                    }
                }
            });
        });

        bindView(R.id.iv_add_bookshelf, v -> {
            // false keeps the reader open; the back dialog passes true, so setAddBookShelf
            // finishes the activity afterwards.
            mPresenter.addUserBookShelf(bookId,mWebId, false);
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_addBookshelfClk");

        });

        bindView(R.id.tv_setting, v -> {
            hideReadBar();
            visible(bindView(R.id.rel_bottom_set));
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_setClk");
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_pageview");

        });

        // Tapping the error view toggles the bars, so the menus stay reachable when no chapter is
        // shown.
        bindView(R.id.lin_error_view, v -> {
            toggleReadBar();
        });

        bindView(R.id.lin_night).setOnClickListener(v -> {
            // Flipped here and saved by changeMode, so the next open reads the same mode back in
            // initView.
            isNight = !isNight;
            changeMode(isNight);
        });

        bindView(R.id.tv_download, v -> {
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                hideReadBar();
                visible(bindView(R.id.rel_bottom_download));
            } else {
                ToastUtil.showToast("当前无网络");
            }
        });

        bindView(R.id.tv_download_all, v -> {
            // true caches every chapter, false the next fifty.
            showNetDownTips(true);
            gone(bindView(R.id.rel_bottom_download));
        });
        bindView(R.id.tv_download_fifty, v -> {
            showNetDownTips(false);
            gone(bindView(R.id.rel_bottom_download));

        });
        bindView(R.id.tv_download_cancel, v -> {
            gone(bindView(R.id.rel_bottom_download));
        });
        bindView(R.id.rel_bottom_download, v -> {
            gone(bindView(R.id.rel_bottom_download));
        });
    }

    private void showBookShare() {
        new ShareMessageDialog(getActivity())
                .setMessage(mBookShareBean.value, mBookShareBean.title)
                .setNegativeButton("取消", null)
                .setPositiveButton("复制")
                .show();
    }

    private void changeMode(boolean night) {
        // 5 is night and 0 is day; the value is saved so the next open starts in the same mode.
        int targetTheme = night ? 5 : 0;
        SettingManager.getInstance().saveReadTheme(targetTheme);
        mPageWidget.setTheme(targetTheme);
        if (night) {
            mPageWidget.setTextColor(Res.color(R.color.chapter_content_night), Res.color(R.color.chapter_title_night));
        } else {
            mPageWidget.setTextColor(Res.color(R.color.chapter_content_day), Res.color(R.color.chapter_title_day));
        }
        // The label and icon name the mode the button switches to, not the current one.
        bindText(R.id.tv_night, !night ? "夜间":"白天");
        getViewHolder().loadImage(R.id.iv_night, "", !night ?R.drawable.ic_read_night : R.drawable.ic_read_light);

    }

    private void showNetDownTips(boolean all) {
        // On Wi-Fi the download starts at once; on other networks the user confirms first.
        if (NetWorkUtil.isWifi(getActivity())) {
            startDownLoad(all);
        } else {
            new MessageStyleDialog(getActivity())
                    .setTitle("提示")
                    .setMessage("当前不是wifi网络，是否要继续缓存？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续", v -> {
                        startDownLoad(all);
                    })
                    .show();
        }
    }

    private void startDownLoad(boolean all) {
        if (all) {
            // Ranges are 1-based chapter numbers: all is 1 to the list size, e.g. 1 to 120; fifty
            // starts after the current chapter, e.g. chapter 12 queues 13 to 62.
            DownloadBookService.post(new DownloadQueue(bookId, mBookContentBean, mChapterList, 1, mChapterList.size()));
            ToastUtil.showToast("缓存中");

        } else {
            DownloadBookService.post(new DownloadQueue(bookId,mBookContentBean, mChapterList, currentChapter+1, currentChapter+50));
            ToastUtil.showToast("缓存中");

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The widget re-measures when focus returns, but only after a contents list exists.
        if (hasFocus && !CollectionUtils.isEmpty(mChapterList)) {
            mPageWidget.initSizeChanged();
        }
    }

    private void initPageSet() {
        seekbarLightness = bindView(R.id.seekbar_light);
        cbAutoBrightness = bindView(R.id.use_system);
        // 0 to 255 matches the scale changeAppBrightness divides by.
        seekbarLightness.setMax(255);
        seekbarLightness.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // setProgress is not a user change, so the listener ignores it and the window is not
        // changed here.
        seekbarLightness.setProgress(getAppBrightness());
        isUseSystemLight = !SettingManager.getInstance().isAutoBrightness();
        cbAutoBrightness.setSelected(isUseSystemLight);
        // Applies the saved mode at start; isUseSystemLight is set before this so
        // changeAppBrightness knows whether to save.
        if(isUseSystemLight) stopAutoLightness();
        else startAutoLightness();
        bindView(R.id.lin_system_light, v -> {
            isUseSystemLight = !isUseSystemLight;
            if (!isUseSystemLight) {
                startAutoLightness();
            } else {
                stopAutoLightness();
            }
            cbAutoBrightness.setSelected(isUseSystemLight);
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_defaultClk");
        });
    }

    private void initPageView() {
        // Battery and minute-tick broadcasts feed the page footer through Receiver.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        // The cached contents list lets a cached chapter open before any network request returns.
        mChapterList = CacheManager.getInstance().getTocList(getActivity(), bookId);
        mPageWidget = new PageWidget(getActivity(), bookId, mChapterList, new ReadListener());

        if (isNight) {
            mPageWidget.setTextColor(Res.color(R.color.chapter_content_night), Res.color(R.color.chapter_title_night));
        } else {
            mPageWidget.setTextColor(Res.color(R.color.chapter_content_day), Res.color(R.color.chapter_title_day));

        }
        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
        registerReceiver(receiver, intentFilter);

        // A chapter file longer than 10 counts as cached content; anything shorter is fetched
        // later by readCurrentChapter.
        if (FileUtils.getChapterFile(bookId, currentChapter).length() > 10) {
            PLog.e("currentChapter", currentChapter);
            bindView(R.id.flReadWidget, true);
            bindView(R.id.lin_error_view, false);
            LoadingDialog.dismissLoading(getActivity());
            if (!startRead) {
                startRead = true;
                // init draws the first time; later calls only jump to the chapter.
                if (!mPageWidget.isPrepared) {
                    mPageWidget.init(SettingManager.getInstance().getReadTheme(), currentChapter);
                } else {
                    mPageWidget.jumpToChapter(currentChapter);
                }
            }
        }

        // Applies the day or night colours, labels and icon after the widget exists.
        changeMode(isNight);
    }

    /**
     * 获取软件亮度，未保存时按系统亮度计算
     */
    public int getAppBrightness() {
        int brightness = SettingManager.getInstance().getReadBrightness();
        // 0 means no brightness was saved, so the value falls back to the system brightness.
        if (brightness == 0) {
            brightness = getSystemBrightness();
        }
        return brightness;
    }

    /**
     * 设置当前屏幕亮度值
     * 0--255,-1为系统默认
     */
    public void changeAppBrightness(int brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = -1;
        } else {
            // A value of 0 or below becomes 1, so 0 gives 1/255 rather than a black screen; 128
            // gives about 0.502. The value is saved only in app-brightness mode, so a system value
            // applied by stopAutoLightness is never stored.
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
        if (!isUseSystemLight) {
            SettingManager.getInstance().saveReadBrightness(brightness);
        }
    }

    /**
     * 获取系统的亮度，取不到时为255
     */
    public int getSystemBrightness() {
        // Falls back to 255 when the setting cannot be read.
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With a known web id the read start is reported here; otherwise setBookInfo reports it
        // once the web id arrives.
        if(!TextUtil.isEmpty(mWebId)) {
            mPresenter.startRead(bookId, mWebId);
            hasGetEndId = true;
        }
    }

    @Override
    public void setEndBookId(String endBookId) {
        mEndBookId = endBookId;
    }

    @Override
    public void setBookShareInfo(BookShareBean result) {
       mBookShareBean = result;
        if (result == null) return;
        showBookShare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasGetEndId = false;
        // Reports the end of reading with the id received through setEndBookId.
        HttpBookApi.endRead(mEndBookId).execute();
    }

    @Override
    public void showBookToc(List<ChapterBean> chapterList) {
        // The dialog is dismissed even for an empty list, which leaves the current list unchanged.
        LoadingDialog.dismissLoading();
        if (!CollectionUtils.isEmpty(chapterList)) {
            mChapterList.clear();
            mChapterList.addAll(chapterList);
            if (!startRead) {
                readCurrentChapter();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isInBookShelf) {
            new MessageStyleDialog(getActivity())
                    .setTitle("提示")
                    .setMessage("喜欢的话把该书籍加入书架吧，\n方便下次查找阅读哦")
                    .setNegativeButton("取消", v -> {
                        finish();
                        TrackSensorsUtils.getInstance().statisCount("sdmfxs_readerBackWindow_cancel");
                    })
                    .setPositiveButton("加入书架", v -> {
                        mPresenter.addUserBookShelf(bookId,mWebId, true);
                        TrackSensorsUtils.getInstance().statisCount("sdmfxs_readerBackWindow_addBookshelfClk");
                    })
                    .show();
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_readerBackWindow_pageview");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Draws the chapter if cached, fetches it if online, and otherwise shows the error view.
     */
    private void readCurrentChapter() {
        if (FileUtils.getChapterFile(bookId, currentChapter).length() > 10) {
            LoadingDialog.dismissLoading();
            bindView(R.id.lin_error_view, false);
            bindView(R.id.flReadWidget, true);
            if (!mPageWidget.isPrepared) {
                mPageWidget.init(SettingManager.getInstance().getReadTheme(), currentChapter);
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
        } else {
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                LoadingDialog.showLoading(getActivity(), "正在努力获取内容", true);
                // Chapter numbers are 1-based, so chapter n is at list index n - 1. A source with
                // fewer chapters (after a switch) opens at its last one.
                currentChapter = Math.min(currentChapter, mChapterList.size());
                // Without the source's rules (opened offline, or their request failed) they are fetched first.
                if (mBookContentBean == null) loadData();
                else mPresenter.getChapterRead(mChapterList.get(currentChapter - 1).link, currentChapter, mBookContentBean);
            } else {
                // Offline with no cached chapter, the error view's retry button is the way back
                // in.
                LoadingDialog.dismissLoading(getActivity());
                netError("");
            }
        }
    }

    @Override
    public void netError(String error) {
        setErrorView();
    }

    @Override
    public void showChapterRead(ChapterRead.Chapter chapter, int chapterIndex) {
        // A null chapter is not cached, but if it is the current one the widget is still told to
        // draw it.
        if (chapter != null) {
            CacheManager.getInstance().saveChapterFile(bookId, chapterIndex, chapter);
        }
        // Prefetched chapters also arrive here. They are cached, but only the chapter being read
        // is drawn, so prefetching never moves the page nor hides its loading or error view.
        if (chapterIndex == currentChapter) {
            LoadingDialog.dismissLoading();
            bindView(R.id.lin_error_view, false);
            bindView(R.id.flReadWidget, true);
            if (!mPageWidget.isPrepared) {
                mPageWidget.init(SettingManager.getInstance().getReadTheme(), currentChapter);
            } else {
                mPageWidget.jumpToChapter(currentChapter);
            }
        }
    }

    @Override
    public void setBookInfo(BookContentBean bookContentBean) {
        // Stores the source's rules and web id, then requests the contents list, which arrives in
        // showBookToc.
        this.mBookContentBean = bookContentBean;
        mWebId = bookContentBean.webId;
        isInBookShelf = bookContentBean.inBookshelf;
        mPresenter.getBookMixAToc(bookContentBean);
        if(!hasGetEndId){
            mPresenter.startRead(bookId,mWebId);
        }
    }

    @Override
    public void setErrorView() {
        // Retry resumes at the first missing step: book info, then the contents list, then the
        // chapter itself.
        LoadingDialog.dismissLoading();
        bindView(R.id.lin_error_view, true);
        bindView(R.id.flReadWidget, false);
        bindView(R.id.tv_get_retry, v -> {
            if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                if (mBookContentBean == null) {
                    loadData();
                } else if (CollectionUtils.isEmpty(mChapterList)) {
                    LoadingDialog.showLoading(getActivity(), "正在努力获取内容", true);
                    mPresenter.getBookMixAToc(mBookContentBean);
                } else {
                    readCurrentChapter();
                }
            }
        });

        bindView(R.id.tv_source, v -> {
            if(!TextUtil.isEmpty(mWebId)) {
                LauncherHelper.from(getActivity())
                        .startActivityForResult(BookSouceActivity.newIntent(getActivity(), bookId, mWebId), INTO_SOURCE);
            }
        });
    }

    @Override
    public void showNoContent(int index) {
        // Only a missing current chapter shows the error view; empty prefetched chapters are
        // ignored.
        if (index == currentChapter) {
            LoadingDialog.dismissLoading();
            bindView(R.id.lin_error_view, true);
            bindView(R.id.flReadWidget, false);
            bindView(R.id.tv_get_retry, v -> {
                readCurrentChapter();
            });

            bindView(R.id.tv_source, v -> {

                if(!TextUtil.isEmpty(mWebId)) {
                    LauncherHelper.from(getActivity())
                            .startActivityForResult(BookSouceActivity.newIntent(getActivity(), bookId, mWebId), INTO_SOURCE);
                }
            });
        }
    }

    @Override
    public void setFeedBack(FeedBackBean result) {
        mFeedBackBean = result;
        // A null result is kept as null, so the next tap requests it again.
        if(mFeedBackBean != null){
            showFeedBackTips(mFeedBackBean);
        }
    }

    @Override
    public void setAddBookShelf(boolean isExit) {
        ToastUtil.showToast("加入书架成功");
        // Marking the book as shelved stops the back dialog and the add button from appearing.
        isInBookShelf = true;
        hideReadBar();
        if (isExit) {
            // When adding came from the back dialog, the activity finishes 2000 ms later.
            postDelayed(() -> {
                finish();
            }, 2000);
        }
    }

    private void showFeedBackTips(FeedBackBean result) {
        new MessageStyleDialog(getActivity())
                .setTitle("提示")
                .setMessage(result.message)
                .setNegativeButton("取消", v -> {
                    TrackSensorsUtils.getInstance().statisCount("sdmfxs_feedback_cancelClk");

                })
                .setPositiveButton("复制此QQ号", v -> {
                    CopyUtils.copy(getActivity(), result.value);
                    ToastUtil.showToast("复制成功");
                    TrackSensorsUtils.getInstance().statisCount("sdmfxs_feedback_copyQQ");

                })
                .show();
        TrackSensorsUtils.getInstance().statisCount("sdmfxs_feedback_pageview");
    }

    private void hideReadBar() {
        // Hiding also closes the more menu and the add-to-shelf button, and dims the system bars.
        gone(bindView(R.id.rel_read_top), bindView(R.id.lin_read_bottom), bindView(R.id.lin_more_menu), bindView(R.id.iv_add_bookshelf));
        hideStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void toggleReadBar() {
        // One tap closes the bars if shown, else the settings panel if open, else shows the bars.
        if (isVisible(bindView(R.id.rel_read_top))) {
            hideReadBar();
        } else if (isVisible(bindView(R.id.rel_bottom_set))) {
            gone(bindView(R.id.rel_bottom_set));
        } else {
            showReadBar();
        }
    }

    private void showReadBar() {
        visible(bindView(R.id.rel_read_top), bindView(R.id.lin_read_bottom));
        // The add-to-shelf button is shown only for books not on the shelf.
        if(!isInBookShelf) {
            visible(bindView(R.id.iv_add_bookshelf));
        }
        showStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarFontColorUtil.setStatusBarBlackFontMode(this);
    }

    @Override
    protected void loadData() {
        // No loading dialog while a chapter is already shown, such as a cached one drawn at start.
        if (!startRead) {
            LoadingDialog.showLoading(getActivity(), "正在努力获取内容", true);
        }
        mPresenter.getBookInfo(bookId, mWebId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked chapter is loaded only if it differs from the one being read.
        if(resultCode == Activity.RESULT_OK && requestCode == INTO_CHAPTER){
            int targetChapter = data.getIntExtra(ARGS_CHAPTER_ID, currentChapter);
            if (currentChapter != targetChapter) {
                currentChapter = targetChapter;
                LoadingDialog.showLoading(getActivity(), "正在努力获取内容", true);
                readCurrentChapter();
            }
        }
        if(resultCode == Activity.RESULT_OK && requestCode == INTO_SOURCE){
            // A new source needs new book info and a new contents list, so the list is emptied and
            // loadData starts the chain again.
            mWebId = data.getStringExtra(ARGS_WEB_ID);
            LoadingDialog.showLoading(getActivity(), "正在获取新的书源内容", true);
            mChapterList.clear();
            // The switch deleted the cached chapters, so reading starts again from the new source.
            startRead = false;
            loadData();
        }
    }

    /**
     * 自动调节亮度
     */
    private void startAutoLightness() {
        // The seek bar is enabled and the app's saved brightness, or the system's if none is
        // saved, is applied.
        SettingManager.getInstance().saveAutoBrightness(true);
        seekbarLightness.setEnabled(true);
        changeAppBrightness(getAppBrightness());
    }

    /**
     * 关闭自动调节亮度
     */
    private void stopAutoLightness() {
        SettingManager.getInstance().saveAutoBrightness(false);
        // isUseSystemLight is already true when this runs, so the system value is applied but not
        // saved.
        changeAppBrightness(getSystemBrightness());
        seekbarLightness.setEnabled(false);
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change brightness, and only in app-brightness mode.
            if (seekBar.getId() == seekbarLightness.getId() && fromUser) {
                if (!isUseSystemLight) {
                    changeAppBrightness(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TrackSensorsUtils.getInstance().statisCount("sdmfxs_reader_brightnessClk");
        }
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {//电量
                    // A missing level extra reads as 0.
                    int level = intent.getIntExtra("level", 0);
                    mPageWidget.setBattery(level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {//时间
                    mPageWidget.setTime(sdf.format(new Date()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The exception is caught and logged, so destroying an activity whose receiver was
            // never registered does not crash.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            PLog.e("Receiver not registered");
        }
    }

    private class ReadListener implements OnReadStateChangeListener {

        @Override
        public void onChapterChanged(int chapter) {
            // Example: at chapter 5 with 20 chapters the loop visits 4 to 8, skips 5 and requests
            // each of 4, 6, 7 and 8 not yet cached; at chapter 1 index 0 is skipped, and near the
            // end the loop stops at the list size.
            PLog.e("currentChapter:" + chapter);
            currentChapter = chapter;
            // No prefetch before the source's rules arrive (a cached chapter shows first on reopen).
            if (mBookContentBean != null && NetWorkUtil.isNetworkAvailable(getActivity())) {
                //缓存前面一章正在读和后面多加载三章
                for (int i = chapter - 1; i <= chapter + 3 && i <= mChapterList.size(); i++) {
                    if (i > 0 && i != chapter) {
                        if (CacheManager.getInstance().getChapterFile(bookId, i) == null) {
                            mPresenter.getChapterRead(mChapterList.get(i - 1).link, i, mBookContentBean);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageChanged(int chapter, int page) {
            PLog.e("onPageChanged:" + chapter + "-" + page);
        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            // A failed chapter is requested again only when it is not cached and the device is
            // online.
            if (CacheManager.getInstance().getChapterFile(bookId, chapter) == null) {
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    // Opened offline, the source's rules are not loaded yet: they are fetched now, and the
                    // chapter on the next turn to it.
                    if (mBookContentBean == null) loadData();
                    else mPresenter.getChapterRead(mChapterList.get(chapter - 1).link, chapter, mBookContentBean);
                }
            }
        }

        @Override
        public void onCenterClick() {
            // A centre tap toggles the bars, and a page flip hides them.
            toggleReadBar();
        }

        @Override
        public void onFlip() {
            hideReadBar();
        }
    }

}
