/*
 * Drives the reading screen by crawling a book's catalog and chapter text with Crawler and by
 * calling the book API for book info, feedback, bookshelf, read-start and share data. The crawls
 * run on an io thread and deliver on the main thread. Every result reaches the BookReadViewer only
 * after a getViewer() null check, so a result that arrives with no viewer is dropped. A successful
 * catalog crawl is saved through CacheManager, and getBookInfo falls back to that cache when the
 * network is down. The crawl methods need a BookContentBean with the site domain and crawl rules,
 * such as the one getBookInfo passes to setBookInfo.
 */
package com.talritor.reader.module.book_reader.presenter;

import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_detail.bean.BookShareBean;
import com.talritor.reader.module.book_reader.bean.FeedBackBean;
import com.talritor.reader.third_service.craw.ChapterCallback;
import com.talritor.reader.third_service.craw.ContentCallback;
import com.talritor.reader.third_service.craw.Crawler;
import com.talritor.reader.ui.readview.bean.ChapterRead;
import com.talritor.reader.ui.readview.manager.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.mym.plog.PLog;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import pribenix.common.api_client_lib.callback.ResultResponse;
import pribenix.common.api_client_lib.callback.context.PojoContextResponse;
import pribenix.common.api_client_lib.callback.context.ResultContextResponse;
import pribenix.common.api_client_lib.json.JSONResp;
import pribenix.common.util_lib.device.NetWorkUtil;
import pribenix.common.util_lib.java.CollectionUtils;
import pribenix.common.util_lib.java.TextUtil;
import pribenix.reader.common.base.BaseViewPresenter;

/**
 * 阅读业务类
 */
public class BookReadPresenter extends BaseViewPresenter<BookReadViewer> {


    public BookReadPresenter(BookReadViewer viewer) {
        super(viewer);
    }


    /**
     * Nothing is released here: no subscription or request is stored, so late callbacks depend on
     * the getViewer() checks.
     */
    @Override
    public void willDestroy() {

    }


    /**
     * Crawls one chapter's text from url and hands it to the view with the same chapter number.
     * Empty content, like a crawl error, shows the no-content state for that chapter.
     */
    public void getChapterRead(final String url, final int chapter, final BookContentBean bean) {

        // Both arrays are sized from regList and stay empty when it is null, so replaceEach always
        // gets two arrays of equal length; with empty arrays the text passes through unchanged.
        final String[] searchList = new String[bean.regList == null ? 0 : bean.regList.size()];
        final String[] replacementList = new String[bean.regList == null ? 0 : bean.regList.size()];

        if (!CollectionUtils.isEmpty(bean.regList)) {

            // Pairs stay aligned by index: with two rules, searchList[1] is replaced by
            // replacementList[1].
            for (int i = 0; i < bean.regList.size(); i++) {
                searchList[i] = bean.regList.get(i).key;
                replacementList[i] = bean.regList.get(i).value;
            }

        }

        // The crawl runs when this Observable is subscribed below, on an io thread; the Observer
        // then runs on the main thread, so it can touch the view.
        Observable.create(new Observable.OnSubscribe<ChapterRead>() {
            @Override
            public void call(final Subscriber<? super ChapterRead> subscriber) {
                // The content rule gets /text() appended, the same suffix getBookMixAToc uses for
                // the catalog's second rule.
                Crawler.content(url, bean.chapterContentReg + "/text()", new ContentCallback() {
                    @Override
                    public void onResponse(String content) {
                        if (!TextUtil.isEmpty(content)) {
                            ChapterRead chapterRead = new ChapterRead();
                            chapterRead.chapter = new ChapterRead.Chapter();
                            // replaceEach makes one pass and does not search inside replacements.
                            // Keys [a, b] with values [b, c] turn "ab" into "bc", not "cc".
                            chapterRead.chapter.body = StringUtils.replaceEach(content, searchList, replacementList);
                            subscriber.onNext(chapterRead);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("no content"));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        PLog.e("xiaoshuo", error);
                        subscriber.onError(new Throwable(error));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChapterRead>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getViewer() != null) {
                    getViewer().showNoContent(chapter);
                }
            }

            @Override
            public void onNext(ChapterRead chapterRead) {
                // The chapter number captured from the call is handed back with the text, so the
                // view can tell which request this result answers.
                if (chapterRead.chapter != null && getViewer() != null) {
                    getViewer().showChapterRead(chapterRead.chapter, chapter);
                } else if (getViewer() != null) {
                    getViewer().netError("");
                }
            }
        });

    }

    public void getBookMixAToc(final BookContentBean bookContentBean) {
        // subscribeOn puts the crawl on an io thread wherever it sits in the chain, and observeOn
        // moves everything after it to the main thread, so the reversed order below behaves like
        // the one in getChapterRead.
        Observable.create(new Observable.OnSubscribe<List<ChapterBean>>() {
            @Override
            public void call(final Subscriber<? super List<ChapterBean>> subscriber) {
                Crawler.catalog(bookContentBean.pcDomain, bookContentBean.listChapterReg, "/@href", "/text()", new ChapterCallback() {
                    @Override
                    public void onResponse(List<ChapterBean> chapterBeans) {
                        // The emitted list is a fresh ArrayList, so the crawler's own list is
                        // never handed on.
                        List<ChapterBean> tempChapterBeans = new ArrayList<ChapterBean>();
                        if (!CollectionUtils.isEmpty(chapterBeans)) {
                            tempChapterBeans.addAll(chapterBeans);
                            subscriber.onNext(tempChapterBeans);
                            subscriber.onCompleted();
                        } else {
                            // An empty catalog is an error: the error view offers a retry and a
                            // source change, and the cache is left as it was.
                            subscriber.onError(new Throwable("no chapters"));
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
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both crawl errors and the "no chapters" case end here, and their message text
                // goes to netError.
                PLog.e("Crawler", e.getMessage());
                if (getViewer() != null) {
                    getViewer().netError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<ChapterBean> chapterBeanList) {
                // The cache is written only after the view has shown the list, and only while a
                // viewer is attached, because the same check guards both.
                if (chapterBeanList != null && !chapterBeanList.isEmpty() && getViewer() != null) {
                    getViewer().showBookToc(chapterBeanList);
                    // The cached bean gets a list of its own, so later changes to the list the
                    // view received do not alter this bean's list.
                    BookChapterBean bookChapterBean = new BookChapterBean();
                    bookChapterBean.list = new ArrayList<ChapterBean>();
                    bookChapterBean.list.addAll(chapterBeanList);
                    CacheManager.getInstance().saveTocList(getActivity(), bookContentBean.novelId, bookChapterBean);
                }
            }
        });
    }



    /**
     * Online, this fetches the BookContentBean from the API and passes it to setBookInfo, or calls
     * setErrorView when the response does not map to one. Offline, webId is unused and only the
     * cached catalog for bookId is shown, with the error view when the cache is empty. When
     * offline with no viewer attached, nothing happens.
     */
    public void getBookInfo(final String bookId, final String webId) {
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            HttpBookApi.getBookContent(bookId, webId)
                    .execute(new ResultContextResponse(getActivity(), false) {
                        @Override
                        public void onResponseSuccess(int code, JSONResp resp) {
                            BookContentBean bookContentBean = resp.toObject(BookContentBean.class);
                            if (bookContentBean != null) {
                                if (getViewer() != null) {
                                    getViewer().setBookInfo(bookContentBean);
                                }
                            } else {
                                if (getViewer() != null) {
                                    getViewer().setErrorView();
                                }
                            }
                        }
                    });
        } else if (getViewer() != null) {
            // 获取本地缓存
            if (!CollectionUtils.isEmpty(CacheManager.getInstance().getTocList(getActivity(), bookId))) {
                getViewer().showBookToc(CacheManager.getInstance().getTocList(getActivity(), bookId));
            } else {
                getViewer().setErrorView();
            }
        }

    }

    /**
     * Fetches the customer-service details and passes them to setFeedBack as they are, even when
     * the mapped object is null.
     */
    public void getFeedBack(){
        HttpBookApi.systemCustomer().execute(new PojoContextResponse<FeedBackBean>(getActivity(), true) {
            @Override
            public void onResponsePojo(int code, @Nullable FeedBackBean res) {
                if (getViewer() != null) {
                    getViewer().setFeedBack(res);
                }
            }
        });
    }

    /**
     * isExit is not sent to the server; it is handed back unchanged to the view, and only on
     * success.
     */
    public void addUserBookShelf(String bookId, String webId, final boolean isExit){
        HttpBookApi.addUserBookshelf(bookId,webId).execute(new ResultContextResponse(getActivity(),true) {
            @Override
            public void onResponseSuccess(int code, JSONResp resp) {
                if (getViewer()!=null){
                    getViewer().setAddBookShelf(isExit);
                }
            }


        });
    }


    /**
     * Reports that reading has started. The response's id field is passed to setEndBookId only
     * when it is non-empty, and no activity context is given to this request, unlike the others
     * here.
     */
    public void startRead(String bookId, String webId){
        HttpBookApi.startRead(bookId,webId).execute(new ResultResponse() {
            @Override
            public void onResponseSuccess(int code, JSONResp resp) {
                String endid = resp.optString("id");
                if (!TextUtil.isEmpty(endid) && getViewer()!=null){
                    getViewer().setEndBookId(endid);
                }
            }
        });
    }

    /**
     * The share info goes to setBookShareInfo even when the response mapped to null, so the view
     * must handle a null bean.
     */
    public void getBookShareInfo(String bookId){
        HttpBookApi.getSystemShare(bookId).execute(new PojoContextResponse<BookShareBean>(getActivity(), true) {
            @Override
            public void onResponsePojo(int code, @Nullable BookShareBean res) {
                if (getViewer()!=null){
                    getViewer().setBookShareInfo(res);
                }
            }
        });
    }

}
