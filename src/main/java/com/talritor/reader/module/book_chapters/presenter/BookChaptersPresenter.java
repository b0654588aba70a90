/*
 * Loads a book's chapter list for the chapter screen. Online, it first fetches the book's source
 * info and shows its title. It then crawls the source site's chapter list using that info's domain
 * and list rule. The crawl starts on an io thread, and its result is delivered on the main thread,
 * shown, and saved as the cached table of contents. Offline it shows that cached list instead.
 * Every viewer call is guarded by a null check, so a detached viewer simply receives nothing.
 */
package com.talritor.reader.module.book_chapters.presenter;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.third_service.craw.ChapterCallback;
import com.talritor.reader.third_service.craw.Crawler;
import com.talritor.reader.ui.readview.manager.CacheManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.base.BaseViewPresenter;

public class BookChaptersPresenter extends BaseViewPresenter<BookChaptersViewer> {

    public BookChaptersPresenter(BookChaptersViewer viewer) {
        super(viewer);
    }

    /**
     * The network check picks the path: a live fetch and crawl, or the cached list with an empty
     * source title.
     */
    public void getBookContent(final String bookId, String webId){
        if (NetWorkUtil.isNetworkAvailable(getActivity())){
            HttpBookApi.getBookContent(bookId, webId).execute(new ResultContextResponse(getActivity(), false) {
                @Override
                public void onResponseSuccess(int code, JSONResp resp) {
                    BookContentBean bean = resp.toObject(BookContentBean.class);
                    // A response that can't be mapped to source info shows the error view and
                    // skips the crawl.
                    if (bean != null ){
                        if (getViewer() != null){
                            getViewer().setBookTitle(bean.title);
                        }
                        getBookMixAToc(bean, bookId);
                    }else{
                        if (getViewer() != null){
                            getViewer().setErrorView("");
                        }
                    }
                }
            });
        }else{
            if (getViewer() != null){
                List<ChapterBean> tocList = CacheManager.getInstance().getTocList(getActivity(), bookId);
                getViewer().setChaptersList(tocList,"");
            }
        }
    }

    /**
     * 获取第三方章节列表
     */
    private void getBookMixAToc(final BookContentBean bookContentBean, final String bookId) {
        // Wraps the callback-based crawler in an Observable so the crawl runs under the schedulers
        // set below. The list rule comes from the source info, with XPath-style suffixes for each
        // entry's href and text.
        Observable.<List<ChapterBean>>create(subscriber -> Crawler.catalog(bookContentBean.pcDomain,
            bookContentBean.listChapterReg, "/@href", "/text()", new ChapterCallback() {
                    @Override
                    public void onResponse(List<ChapterBean> list) {
                        List<ChapterBean> chapterList = new ArrayList<>();
                        // The list is copied before emitting. An empty or null result is an
                        // error, so the viewer leaves its loading view for the retry view.
                        if (!CollectionUtils.isEmpty(list)){
                            chapterList.addAll(list);
                            subscriber.onNext(chapterList);
                            subscriber.onCompleted();
                        }else{
                            subscriber.onError(new Throwable("no chapters"));
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        // Crawler failures go straight to the viewer, posted to the UI thread,
                        // instead of through the subscriber; the Observer's onError below handles
                        // the empty-list case.
                        if (getViewer() != null){
                            runOnUiThread(() -> getViewer().setErrorView(""));
                        }
                    }
                })).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<ChapterBean>>() {
                    @Override
                    public void onNext(List<ChapterBean> list) {
                        if (getViewer() != null){
                            // The list is shown with the book's title, then copied into a
                            // BookChapterBean and saved per book; that saved copy is what
                            // getBookContent falls back to offline.
                            getViewer().setChaptersList(list, bookContentBean.title);
                            BookChapterBean bookChapterBean = new BookChapterBean();
                            bookChapterBean.list = new ArrayList<>();
                            bookChapterBean.list.addAll(list);
                            CacheManager.getInstance().saveTocList(getActivity(),bookId, bookChapterBean);
                        }
                    }
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (getViewer() != null){
                            getViewer().setErrorView("");
                        }
                    }
                });
    }

    @Override
    public void willDestroy() {

    }
}
