/*
 * Shows one book's detail page and starts its offline download. loadData asks the presenter for
 * details, ads and recommendations, and each result arrives through a viewer callback that binds
 * views and click actions. A download needs both the source's rules (mBookContentBean) and a
 * chapter list (mChapterList). checkChapters fetches whichever is missing, setBookInfo then crawls
 * the chapters, and showBookToc opens the choice popup. A choice passes a wifi check before a
 * DownloadQueue is posted. Picking another source clears both pieces and reloads the details.
 */
package com.talritor.reader.module.book_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.app_action.BaseActionHelper;
import com.talritor.reader.module.book_chapters.BookChaptersActivity;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.adapter.BookRecommendAdapter;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.book_detail.presenter.BookDetailPresenter;
import com.talritor.reader.module.book_detail.presenter.BookDetailViewer;
import com.talritor.reader.module.book_detail.ui.BookDetailDownloadPop;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.module.book_reader.download.DownloadBookService;
import com.talritor.reader.module.book_reader.download.DownloadQueue;
import com.talritor.reader.module.book_source.BookSouceActivity;
import com.talritor.reader.module.search.SearchResultActivity;
import com.talritor.reader.ui.dialog.factory.ShareMessageDialog;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.manager.SettingManager;

import java.util.List;

import jalnoza.base.framework.mvp.PresenterLifeCycle;
import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

import pribenix.common.simplify.adapter.ItemClickListener;
import pribenix.common.simplify.launcher.LauncherHelper;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.ui.banner.BannerView;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

public class BookDetailActivity extends BaseBarActivity implements BookDetailViewer{

    private static final String ARGS_BOOK_ID = "bookId";
    /**
     * Key of the chosen source id in the source picker's result.
     */
    private static final String ARGS_WEB_ID = "webId";
    /**
     * Request code that pairs the source picker launch with its result in onActivityResult.
     */
    private static final int INTO_BOOKSOUCE = 0x777;
    private String mBookId;
    private String mWebId;
    private BookDetailBean mBookDetailBean;
    private BookDetailDownloadPop bookDetailDownloadPop;
    private BookContentBean mBookContentBean;
    /**
     * Starts as the cached chapter list, is replaced by showBookToc, and is cleared on a source
     * change.
     */
    private List<ChapterBean> mChapterList;
    private String mShareUrl ;//分享 连接

    @PresenterLifeCycle
    BookDetailPresenter presenter = new BookDetailPresenter(this);

    /**
     * Only the book id is passed, so mWebId stays null until setBookDetail fills it; the first
     * getBookInfo in loadData goes out without a web id.
     */
    public static Intent newIntent(Context context, String bookId){
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(ARGS_BOOK_ID, bookId);
        return intent;
    }

    @Override
    protected void setView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_detail_view);
        mBookId = getIntent().getStringExtra(ARGS_BOOK_ID);
        // A cached chapter list is loaded here, but the download popup also needs the source's
        // rules, and fetching them (setBookInfo) crawls the list again.
        mChapterList = CacheManager.getInstance().getTocList(getActivity(),mBookId);
    }

    @Override
    protected void loadData() {
        presenter.getBookInfo(mBookId, mWebId);
        // Ads and recommendations load alongside the book info, so their callbacks can arrive in
        // any order.
        presenter.getBookAd();
        presenter.getBookRecommend(mBookId);
    }

    @Override
    public void setBookDetail(BookDetailBean bookBean) {
        // The source id from the response is what the source picker, chapter screen, reader and
        // download calls below use.
        mWebId = bookBean.webId;
        mBookDetailBean = bookBean;
        getViewHolder().loadImage(R.id.iv_book_cover, bookBean.pictureUrl, R.drawable.ic_book_image_default);
        bindText(R.id.tv_book_name, bookBean.title);
        bindText(R.id.tv_book_auther, bookBean.authorName);
        bindText(R.id.tv_book_status, bookBean.updateStatus ? "连载" : "完结");
        bindText(R.id.tv_book_length, bookBean.worldNum);
        bindText(R.id.tv_book_des, bookBean.presentation);
        bindText(R.id.tv_book_source_name, bookBean.sourceName);
        bindText(R.id.tv_book_source_count, "共" + bookBean.sourceNum + "个来源");
        bindText(R.id.tv_book_countChapter, bookBean.chapterInfo);//总章节
        //书源
        bindView(R.id.rel_book_source, view -> {
            // Opened for a result so that a newly chosen source can reload the page.
            LauncherHelper.from(getActivity()).startActivityForResult(BookSouceActivity.newIntent(getActivity(),mBookId,mWebId),INTO_BOOKSOUCE);
            TrackSensorsUtils.getInstance().statisContent("sdmfxs_sourceChange_pageview",
                SensorsMap.create().put("pageSource","书籍介绍页"));
        });
        //章节目录
        bindView(R.id.rel_book_chapter, view -> LauncherHelper.from(getActivity()).startActivity(BookChaptersActivity.newIntent(getActivity(), mBookId, mWebId)));
        //阅读小说
        bindView(R.id.lin_read_book, view -> {
            // Opens the reader at the first element of the saved reading progress, looked up by
            // the response's novelId.
            LauncherHelper.from(getActivity()).startActivity(BookReadActivity.newIntent(getActivity(),
                bookBean.novelId , SettingManager.getInstance().getReadProgress(bookBean.novelId)[0], mWebId));
            TrackSensorsUtils.getInstance().statisContent("sdmfxs_bookDetails_freeReadClk", SensorsMap.create()
                .put("bookType", mBookDetailBean.groupName));
        });
        //加入书架
        setInBookShelf(bookBean.inBookshelf);
        //作者搜索
        bindView(R.id.tv_book_auther, view -> LauncherHelper.from(getActivity()).startActivity(SearchResultActivity.newSearchIntent(getActivity(), bookBean.authorName)));
        //分享
        bindView(R.id.action_share, view -> {
            // The share link is fetched on the first tap, and setBookShareInfo opens the dialog
            // when it arrives; later taps reuse mShareUrl.
            if (TextUtil.isEmpty(mShareUrl)){
                presenter.getBookShareInfo(mBookDetailBean.novelId);
            }else{
                showShareDialog();
            }
        });
        //离线下载
        bindView(R.id.action_download, view -> {
            // A network connection is required even when the rules and chapters are already
            // loaded.
            if (NetWorkUtil.isNetworkAvailable(getActivity())){
                checkChapters();
            }else{
                ToastUtil.showToast("请检查网络连接");
            }
        });
        TrackSensorsUtils.getInstance().statisContent("sdmfxs_bookDetails_pageview",
            SensorsMap.create().put("bookType", bookBean.groupName));
    }

    /**
     * 离线下载检测
     */
    private void checkChapters(){
        // Three cases. With both pieces present, the popup opens. With no rules, it fetches the
        // source info, whose setBookInfo also crawls the chapters. With rules but an empty or null
        // chapter list, it only crawls.
        if (!CollectionUtils.isEmpty(mChapterList) && mBookContentBean != null){
            showDownloadPop();
        }else{
            if (mBookContentBean == null){
                presenter.getBookContentInfo(mBookId,mWebId);
            }else{
                presenter.getBookMixAToc(mBookContentBean);
            }
        }
    }

    /**
     * 缓存弹出框
     */
    private void showDownloadPop(){
        // The popup is built once and reused, but its listener is reset on every show; either
        // choice runs the wifi check and then closes the popup.
        if ( bookDetailDownloadPop == null ){
            bookDetailDownloadPop = new BookDetailDownloadPop(getActivity());
        }
        bookDetailDownloadPop.setTakeListener(new BookDetailDownloadPop.OnDownloadListener() {
            @Override
            public void downloadAll() {
                showNetDownTips(true);
                bookDetailDownloadPop.dismiss();
            }
            @Override
            public void downloadFifty() {
                showNetDownTips(false);
                bookDetailDownloadPop.dismiss();
            }
        });
        bookDetailDownloadPop.showPopupWindow();
    }

    private void showNetDownTips(boolean isAll){
        // On wifi the download starts at once; otherwise a confirm dialog asks first, and
        // cancelling does nothing.
        if (NetWorkUtil.isWifi(getActivity())){//是否是wifi
            startDownLoad(isAll);
        }else{
            new MessageStyleDialog(getActivity()).setTitle("提示").setMessage("当前不是wifi网络，是否要继续缓存？")
                .setNegativeButton("取消", null).setPositiveButton("继续", view -> {
                    startDownLoad(isAll);
                }).show();
        }
    }

    private void startDownLoad(boolean isAll){
        if (isAll){
            // Whole book: from chapter 1 to the list size, so a 300-chapter list queues 1 through
            // 300.
            DownloadBookService.post(new DownloadQueue(mBookId, mBookContentBean, mChapterList , 1, mChapterList.size()));
            ToastUtil.showToast( "缓存中" );
        }else{
            // Fifty chapters after the saved position: a progress of 10 queues 11 through 60.
            DownloadBookService.post(new DownloadQueue(mBookId, mBookContentBean, mChapterList , SettingManager.getInstance().getReadProgress(mBookId)[0] + 1,
                SettingManager.getInstance().getReadProgress(mBookId)[0] + 50 ));
            ToastUtil.showToast("缓存中" );

        }
    }

    private void showShareDialog(){
        new ShareMessageDialog(getActivity()).setMessage(mShareUrl, mBookDetailBean.title)
        .setNegativeButton("取消", null).setPositiveButton( "复制" ).show();
    }
    /**
     * 设置是否加入书架
     */
    private void setInBookShelf(boolean shelf){
        // The enabled state of the icon and the label follows the shelf flag, and the label text
        // switches with it.
        bindEnable(R.id.iv_add_book_shelf,shelf);
        bindEnable(R.id.tv_add_book_shelf, shelf);
        bindText(R.id.tv_add_book_shelf, shelf ? "已添加": "加入书架");
        bindView(R.id.lin_add_book_shelf, view -> {
            // The listener captures shelf, so once setAddSuccess rebinds with true, taps send no
            // further add request.
            if (!shelf){
                presenter.addBookShelf(mBookId,mWebId);
                TrackSensorsUtils.getInstance().statisContent("sdmfxs_bookDetails_addBookshelfClk",
                    SensorsMap.create().put("bookType", mBookDetailBean.groupName));
            }
        });
    }

    @Override
    public void setBookAd(List<BookAdBean> data) {
        BannerView bannerView = bindView(R.id.bannerList);
        // An empty or null ad list hides the banner.
        bannerView.setVisibility(CollectionUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
        bannerView.updateBanner(data,3000);
        bannerView.setClickBannerListener((ItemClickListener<BookAdBean>) (position, item) -> {
            // A tap runs the ad's scheme action with its login flag, then reports the click.
            BaseActionHelper.with(getActivity()).handleAction(item.schemeUrl, item.isLogin);
            HttpBookApi.bannerClick(item.id,2).execute();
        });
    }

    @Override
    public void setRecommendList(List<BookDetailBean> list) {
        // The section is hidden when there are no recommendations; the grid has three columns and
        // gets a new adapter on each call.
        getViewHolder().setVisible(R.id.lin_recommend, !CollectionUtils.isEmpty(list));
        RecyclerView recyclerView = bindView(R.id.lv_recommend_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        BookRecommendAdapter adapter = new BookRecommendAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((position, item) -> {
            // A tap opens a new detail page for that book; groupName is null-guarded because this
            // can run before setBookDetail sets mBookDetailBean.
            LauncherHelper.from(getActivity()).startActivity(BookDetailActivity.newIntent(getActivity(),item.novelId));
            TrackSensorsUtils.getInstance().statisContent("sdmfxs_bookDetails_guessClk",
                SensorsMap.create().put("bookType", mBookDetailBean == null ? null : mBookDetailBean.groupName));
        });
        adapter.setCollection(list);
    }

    @Override
    public void setAddSuccess() {
        ToastUtil.showToast("添加成功");
        // Rebinding with true changes the label and stops further add requests.
        setInBookShelf(true);
    }

    @Override
    public void setBookShareInfo(BookShareBean bean) {
        // No answer or an empty share value is ignored. No dialog opens, and the next tap asks again.
        if (bean != null && !TextUtil.isEmpty(bean.value)){
            mShareUrl = bean.value ;
            showShareDialog();
        }
    }

    @Override
    public void setBookInfo(BookContentBean bookContentBean) {
        // Keeps the source's rules; the result of the crawl comes back through showBookToc.
        mBookContentBean = bookContentBean;
        presenter.getBookMixAToc(bookContentBean);
    }

    @Override
    public void showBookToc(List<ChapterBean> list) {
        // A fresh list replaces any cached one and opens the download popup right away.
        mChapterList = list ;
        showDownloadPop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the source picker counts.
        if (resultCode == RESULT_OK && requestCode == INTO_BOOKSOUCE ){
            String webId = data.getStringExtra(ARGS_WEB_ID);
            // Choosing the same source again reloads nothing.
            if ( !mWebId.equals(webId) ){
                mWebId = webId ;
                // the old source's rules and chapters must not be downloaded for the new one
                mBookContentBean = null;
                mChapterList = null;
                // Reloads the page's details for the new source.
                presenter.getBookInfo(mBookId, mWebId);
            }
        }
    }

    @Override
    protected boolean darkMode() {
        return false;
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.action_bar_book_detail;
    }
}
