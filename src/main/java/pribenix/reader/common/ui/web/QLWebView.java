/*
 * Wraps a WebView so that back navigation first passes through an ordered list of intercept
 * listeners, and so that http page views are reported to a tracking sensor. loadUrl reports a
 * start event. webGoBackLastHistory reports an end event, then steps back past history entries
 * that share the current URL. goBackWithResult, pageBack and pageExit ask isIntercepted first, and
 * a listener that returns true cancels the default action. Each listener is handed a Next it may
 * call later to run that default action itself. The listener list is created on first add and
 * dropped when the view detaches.
 */
package pribenix.reader.common.ui.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.mym.plog.PLog;

import jalnoza.base.interfaces.sensor.SensorsMap;
import jalnoza.base.interfaces.sensor.TrackSensorsUtils;

/**
 * 特殊的WebView，集成常用操作
 */

public class QLWebView extends WebView {

    /**
     * Ordered list in which earlier listeners are asked first; it is null until the first add and
     * after clearInterceptPageBackListener.
     */
    private List<InterceptPageBackListener> interceptPageBackListenerList;

    public QLWebView(Context context) {
        super(context);
    }

    public QLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        PLog.d("url = " + url);
        // Only the tracking depends on the prefix, and "http" also matches https URLs; the page
        // load above happens for any url.
        if (url != null && url.startsWith("http")) {
            TrackSensorsUtils.getInstance().statisContent("yjapp_web_h5_start"
                    , SensorsMap.create("url", url).put("page", "WebView"));
        }
    }

    @Override
    public void goBack() {
        getOriginalUrl();
        getUrl();
        PLog.d("goBack  url = " + getUrl() + "  original Url =  " + getOriginalUrl());
        // Because goBack is overridden, callers of the platform method go through the interceptors
        // and the duplicate-URL skipping, not a plain one-step back.
        goBackWithResult();
    }

    public boolean goBackWithResult() {
        return goBackWithResult(null);
    }

    /**
     *
     * @param next  在 InterceptPageBackListener 发挥作用时执行的方法，不需要可以直接传null
     */
    public boolean goBackWithResult(Next next) {
        // Returns false only when no listener intercepted and there is no earlier distinct page,
        // which tells the caller it may close the screen.
        if (!isIntercepted(next)) {
            return webGoBackLastHistory();
        }
        return true;
    }

    /** 忽略拦截直接回退 */
    public void goBackIgnoreIntercepted(Activity activity) {
        // Listeners are skipped entirely, and the activity's back is used only when the history
        // has no earlier distinct page.
        if (!webGoBackLastHistory()) {
            activity.onBackPressed();
        }
    }

    /** 拦截器执行 */
    public boolean isIntercepted(Next next) {
        boolean result = false;
        if (interceptPageBackListenerList != null && interceptPageBackListenerList.size() > 0) {
            // Stops at the first listener that returns true; with three listeners where the second
            // returns true, the third is never called.
            for (int i = 0; !result && i < interceptPageBackListenerList.size(); i++) {
                result = interceptPageBackListenerList.get(i).onInterceptPageBack(next);
            }
        }
        return result;
    }

    /** 退出页面 */
    public void pageExit(Activity activity) {
        // The Next handed to listeners is the activity's own back, so a listener that intercepts
        // can still exit later by calling next().
        if (!isIntercepted(activity::onBackPressed)) {
            activity.onBackPressed();
        }
    }

    /** 页面内回退 */
    public void pageBack(Activity activity) {
        // The deferred action and the direct path do the same thing, so a listener that intercepts
        // and later calls next() gets the normal in-page back.
        if (!isIntercepted(() -> {
            if(!webGoBackLastHistory()) {
                activity.onBackPressed();
            }
        })) {
            if (!webGoBackLastHistory()) {
                activity.onBackPressed();
            }
        }
    }

    /** 执行上级历史 */
    public boolean webGoBackLastHistory() {
        WebBackForwardList webBackForwardList = copyBackForwardList();
        // The end event is sent on every call, even when no navigation follows.
        String url = getUrl();
        if (url != null && url.startsWith("http")) {
            TrackSensorsUtils.getInstance().statisContent("yjapp_web_h5_end"
                    , SensorsMap.create("url", url).put("page", "WebView"));
        }
        PLog.d("WebBackForwardList", webBackForwardList);
        // Navigation needs a non-empty current URL and at least one entry before the current one.
        if (!TextUtils.isEmpty(url)
                && webBackForwardList != null
                && webBackForwardList.getSize() > 1
                && webBackForwardList.getCurrentIndex() > 0) {

            int step = 0;
            // Counts the consecutive entries, from the current one backward, whose URL equals
            // getUrl(). For history [A, B, B] at index 2 with URL B, the count is 2, so
            // goBackOrForward(-2) lands on A. If every entry down to index 0 matches, there is no
            // earlier distinct page and nothing moves.
            for (int i = webBackForwardList.getCurrentIndex()
                ; i >= 0 && url.equals(webBackForwardList.getItemAtIndex(i).getUrl()); i--) {
                step++;
                if (i == 0) {
                    return false;
                }
            }

            // step 表示需要回退的步数
            if (step <= 1) {
                // step is 0 when the current entry's URL differs from getUrl() and 1 when only it
                // matches; in both cases a single step back is right.
                super.goBack();
            } else {
                super.goBackOrForward(step * -1);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    public void addInterceptPageBackListener(InterceptPageBackListener interceptPageBackListener) {
        if (interceptPageBackListenerList == null) {
            interceptPageBackListenerList = new ArrayList<>();
        }
        // Null and duplicate listeners (by equals) are ignored, so adding the same listener twice
        // keeps its first position.
        if (interceptPageBackListener != null && !interceptPageBackListenerList.contains(interceptPageBackListener)) {
            interceptPageBackListenerList.add(interceptPageBackListener);
        }
    }

    public void addInterceptPageBackListener(int index, InterceptPageBackListener interceptPageBackListener) {
        if (interceptPageBackListenerList == null) {
            interceptPageBackListenerList = new ArrayList<>();
        }
        if (interceptPageBackListener != null && !interceptPageBackListenerList.contains(interceptPageBackListener)) {
            // An index at or beyond the end appends. A negative index fails this check, reaches
            // List.add(int, E) and throws IndexOutOfBoundsException.
            if (interceptPageBackListenerList.size() <= index) {
                interceptPageBackListenerList.add(interceptPageBackListener);
            } else {
                interceptPageBackListenerList.add(index, interceptPageBackListener);
            }
        }
    }

    public void removeInterceptPageBackListener(InterceptPageBackListener interceptPageBackListener) {
        if (interceptPageBackListener != null && interceptPageBackListenerList != null) {
            interceptPageBackListenerList.remove(interceptPageBackListener);
        }
    }

    public void clearInterceptPageBackListener() {
        if (interceptPageBackListenerList != null) {
            interceptPageBackListenerList.clear();
            // Resetting to null lets isIntercepted short-circuit, and the next add creates a fresh
            // list.
            interceptPageBackListenerList = null;
        }
    }

    /** 回退拦截器
     *
     * return boolean 如果想让后续步骤不执行，则返回true；
     *
     */
    public interface InterceptPageBackListener {
        /**
         * next is null when the back comes through goBack() or goBackWithResult() with no
         * argument, so implementations must check it before calling.
         */
        boolean onInterceptPageBack(Next next);
    }

    public interface Next {
        void next();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view detached and then reattached has no interceptors until they are added again.
        clearInterceptPageBackListener();
    }
}
