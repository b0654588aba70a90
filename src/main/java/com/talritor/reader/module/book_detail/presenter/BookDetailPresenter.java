/*
 * Loads everything the book detail screen shows and hands each result to the BookDetailViewer.
 * Network calls go through HttpBookApi with response callbacks tied to the current activity, and
 * each callback checks that a viewer is still attached before passing data on. The chapter list
 * works differently: it is scraped with Crawler on an IO thread using the site rules in a
 * BookContentBean, such as the one getBookContentInfo delivers to setBookInfo. The result is shown
 * on the main thread and handed to the cache for that book.
 */
package com.talritor.reader.module.book_detail.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.book_detail.bean.BookDetailBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.third_service.craw.ChapterCallback;
import com.talritor.reader.third_service.craw.Crawler;
import com.talritor.reader.ui.readview.manager.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.mym.plog.PLog;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.ui_lib.loading.LoadingDialog;
import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.reader.common.base.BaseViewPresenter;

public class BookDetailPresenter extends BaseViewPresenter<BookDetailViewer> {

    public BookDetailPresenter(BookDetailViewer viewer) {
        super(viewer);
    }

    /**
     * Fetches the book's detail record; the bean may be null and is passed to the viewer as is.
     */
    public void getBookInfo(String novelId,String webId) {
        HttpBookApi.getBookDetail(novelId,webId,"").execute(new PojoContextResponse<BookDetailBean>(getActivity(),true) {
            @Override
            public void onResponsePojo(int requestId, @Nullable BookDetailBean bean) {
                if(getViewer() != null){
                    getViewer().setBookDetail(bean);
                }
            }
        });
    }

    /**
     * Loads the banner ads with a callback built on the key bannerList, and delivers a possibly
     * null list straight to the viewer.
     */
    public void getBookAd() {
        HttpBookApi.getBanner(1, -1).execute(new PojoContextResponse<List<BookAdBean>>(getActivity(), false, "bannerList") {
            @Override
            public void onResponsePojo(int requestId,@Nullable List<BookAdBean> list) {
                if(getViewer() != null){
                    getViewer().setBookAd(list);
                }
            }
        });
    }

    /**
     * Loads books recommended for this novel; as with the banner, a null list is forwarded
     * unchanged.
     */
    public void getBookRecommend(String novelId) {
        HttpBookApi.getBookDetailRecommend(novelId).execute(new PojoContextResponse<List<BookDetailBean>>(getActivity(),false,"recommendList") {
            @Override
            public void onResponsePojo(int requestId, @Nullable List<BookDetailBean> list) {
                if(getViewer()!= null){
                    getViewer().setRecommendList(list);
                }
            }
        });
    }

    /**
     * Adds the book to the user's bookshelf; the viewer is told only on a success response, so a
     * failed request never reaches setAddSuccess.
     */
    public void addBookShelf(String novelId,String webId) {
        HttpBookApi.addUserBookshelf(novelId,webId).execute(new ResultContextResponse(getActivity(),true) {
            @Override
            public void onResponseSuccess(int requestId, JSONResp resp) {
                if(getViewer() != null){
                    getViewer().setAddSuccess();
                }
            }
        });
    }

    /**
     * Fetches the source site data used for scraping chapters by parsing the response body into a
     * BookContentBean; if parsing yields null, a failure toast is shown instead of calling the
     * viewer.
     */
    public void getBookContentInfo(String novelId,String webId){
        HttpBookApi.getBookContent(novelId,webId).execute(new ResultContextResponse(getActivity(),true) {
            @Override
            public void onResponseSuccess(int requestId, JSONResp resp) {
                BookContentBean bean = resp.toObject(BookContentBean.class);
                if(getViewer() != null){
                    if(bean != null){
                        getViewer().setBookInfo(bean);
                    }else {
                        ToastUtil.showToast("获取数据失败");
                    }
                }
            }
        });
    }


    /**
     * Scrapes the chapter list from the book's source site and shows it. The loading dialog opens
     * first and is dismissed on completion or error, so every path through the observable must end
     * in onCompleted or onError.
     */
    public void getBookMixAToc(BookContentBean bookContentBean) {
        LoadingDialog.showLoading(getActivity());
        Observable.create(new Observable.OnSubscribe<List<ChapterBean>>() {
            @Override
            public void call(final Subscriber<? super List<ChapterBean>> subscriber) {
                // subscribeOn puts this Crawler call on the IO scheduler and observeOn delivers
                // results on the main thread; the two trailing expressions select each entry's
                // href attribute and its text.
                Crawler.catalog(bookContentBean.pcDomain,bookContentBean.listChapterReg,"/@href","/text()",new ChapterCallback() {
                    @Override
                    public void onResponse(List<ChapterBean> chapterBeans) {
                        List<ChapterBean> chapterList = new ArrayList<>();
                        // A null or empty result emits nothing and only completes, so onNext is
                        // skipped and onCompleted just closes the dialog.
                        if(!CollectionUtils.isEmpty(chapterBeans)){
                            chapterList.addAll(chapterBeans);
                            subscriber.onNext(chapterList);
                            subscriber.onCompleted();
                        }else {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        PLog.e(error);
                        subscriber.onError(new Throwable(error));
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<ChapterBean>>() {
            @Override
            public void onNext(List<ChapterBean> list) {
                // Once chapters arrive, the dialog is closed and the list is shown; the list is
                // then copied into a BookChapterBean and passed to CacheManager.saveTocList under
                // the book's novelId.
                if (list != null && !list.isEmpty()) {
                    if (getViewer() != null) {
                        LoadingDialog.dismissLoading();
                        getViewer().showBookToc(list);
                        BookChapterBean bookChapterBean = new BookChapterBean();
                        bookChapterBean.list = new ArrayList<>();
                        bookChapterBean.list.addAll(list);
                        CacheManager.getInstance().saveTocList(getActivity(),bookContentBean.novelId,bookChapterBean);
                    }
                }
            }

            @Override
            public void onCompleted() {
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                // Crawler errors arrive here as a Throwable carrying the crawler's message; the
                // failure toast is shown only while a viewer is attached.
                LoadingDialog.dismissLoading();
                PLog.e("Crawler",throwable.getMessage());
                if(getViewer() != null){
                    ToastUtil.showToast("获取章节失败");
                }
            }
        });
    }

    public void getBookShareInfo(String key) {
        HttpBookApi.getSystemShare(key).execute(new PojoContextResponse<BookShareBean>(getActivity(),true) {
            @Override
            public void onResponsePojo(int requestId, @Nullable BookShareBean bean) {
                if(getViewer() != null){
                    getViewer().setBookShareInfo(bean);
                }
            }
        });
    }

    @Override
    public void willDestroy() {

    }
}
