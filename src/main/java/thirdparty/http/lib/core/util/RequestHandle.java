/*
 * Runs GET and POST requests through a shared OkHttpClient. On the main thread it enqueues the
 * call asynchronously, and on any other thread it executes the call blocking. Each path logs the
 * URL, builds a CacheHandle from the cache adapter, base URL and params, and wraps an
 * ICallbackImpl in a CallbackWrapper. If judgeCache returns true, no request is sent. Otherwise
 * the request builder passes through the optional RequestBuilderFilter and the outcome reaches the
 * wrapper's onResponse or onFailure. Every path returns the wrapper's call id.
 */
package thirdparty.http.lib.core.util;

import android.os.Looper;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import thirdparty.http.lib.callback.CallbackWrapper;
import thirdparty.http.lib.callback.ICallbackImpl;
import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.core.cache.CacheAdapter;
import thirdparty.http.lib.core.cache.CacheHandle;
import thirdparty.http.lib.params.IParams;

/**
 * 请求的 Handler
 * 判断请求的处于线程
 */
public class RequestHandle {

    /**
     * GET请求辅助类
     *
     * @param client         OkHttpClient 单例
     * @param baseUrl        URL
     * @param requestParams  URL参数
     * @param headerAdapter  Header 设置
     * @param cacheAdapter   Cache 设置
     * @param responseAdapter 请求结果获取
     */
    public static int getURL(final OkHttpClient client,
                      final String baseUrl,
                      final IParams requestParams,
                      final RequestBuilderFilter headerAdapter,
                      @Nullable final CacheAdapter cacheAdapter,
                      final IResponse responseAdapter) {

        // On the main thread the call is enqueued, so OkHttp runs it on its own dispatcher threads
        // and the caller never blocks. Any other thread falls through to the blocking variant
        // below.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // With null params the URL is baseUrl unchanged; otherwise a "?" and the buildGetUrl
            // result are appended. For example, base "/list" and "page=2" give "/list?page=2".
            String apiUrl = baseUrl + (requestParams == null ? "" : "?" + requestParams.buildGetUrl());

            ILog.httpLog(apiUrl);

            // The cache handle gets baseUrl and the params separately, not the assembled apiUrl.
            CacheHandle cacheHandle = new CacheHandle(cacheAdapter, baseUrl, requestParams);

            CallbackWrapper wrapper = new CallbackWrapper(new ICallbackImpl(cacheHandle, responseAdapter));

            // When judgeCache returns true, no request is built or sent, and the id of the wrapper
            // handed to it is returned.
            if (cacheHandle.judgeCache(wrapper)) {
                return wrapper.getCallId();
            }

            Request.Builder builder = new Request.Builder().url(apiUrl);

            // The filter edits the builder before build(), since a Request already built does not
            // see later builder changes. A null filter adds nothing.
            if (headerAdapter != null) {
                headerAdapter.filter(builder, requestParams);
            }

            // The wrapper is the OkHttp callback, so its onResponse or onFailure runs later on an
            // OkHttp thread. The id is returned before the request completes.
            client.newCall(builder.build()).enqueue(wrapper);

            return wrapper.getCallId();
        } else {

            // Any thread that is not the main one takes this path, including threads with no
            // Looper, where myLooper() is null and so differs from the main Looper.
            return getSyncURL(client, baseUrl, requestParams, headerAdapter, cacheAdapter, responseAdapter);
        }
    }

    /**
     * GET请求辅助类
     *
     * @param client         OkHttpClient 单例
     * @param baseUrl        URL
     * @param requestParams  URL参数
     * @param headerAdapter  Header 设置
     * @param cacheAdapter   Cache 设置
     * @param responseAdapter 请求结果获取
     */
    private static int getSyncURL(final OkHttpClient client,
                           final String baseUrl,
                           final IParams requestParams,
                           final RequestBuilderFilter headerAdapter,
                           @Nullable final CacheAdapter cacheAdapter,
                           final IResponse responseAdapter) {

        String apiUrl = baseUrl + (requestParams == null ? "" : "?" + requestParams.buildGetUrl());

        ILog.httpLog(apiUrl);

        CacheHandle cacheHandle = new CacheHandle(cacheAdapter, baseUrl, requestParams);

        CallbackWrapper wrapper = new CallbackWrapper(new ICallbackImpl(cacheHandle, responseAdapter));

        if (cacheHandle.judgeCache(wrapper)) {
            return wrapper.getCallId();
        }

        Request.Builder builder = new Request.Builder().url(apiUrl);

        if (headerAdapter != null) {
            headerAdapter.filter(builder, requestParams);
        }

        // execute() blocks this thread until the response arrives. The result then goes to the
        // same wrapper methods the async path uses, but on the calling thread.
        Call call = client.newCall(builder.build());
        try {
            Response response = call.execute();
            wrapper.onResponse(call, response);
        } catch (IOException e) {
            // Only IOException is routed to onFailure; other exceptions from execute or from the
            // wrapper propagate to the caller.
            wrapper.onFailure(call, e);
        }
        // By the time this id is returned, the wrapper has already been given the response or the
        // failure.
        return wrapper.getCallId();
    }

    /**
     * POST请求辅助类
     *
     * @param client         OkHttpClient 单例
     * @param baseUrl        URL
     * @param requestParams  URL参数
     * @param headerAdapter  Header 设置
     * @param cacheAdapter   Cache 设置
     * @param responseAdapter 请求结果获取
     */
    public static int postURL(final OkHttpClient client,
                       final String baseUrl,
                       final IParams requestParams,
                       final RequestBuilderFilter headerAdapter,
                       @Nullable final CacheAdapter cacheAdapter,
                       final IResponse responseAdapter) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The params are logged in query-string form, though this request sends them through
            // the body built below.
            ILog.httpLog(baseUrl + "?" + requestParams.buildGetUrl());

            CacheHandle cacheHandle = new CacheHandle(cacheAdapter, baseUrl, requestParams);

            CallbackWrapper wrapper = new CallbackWrapper(new ICallbackImpl(cacheHandle, responseAdapter));

            if (cacheHandle.judgeCache(wrapper)) {
                return wrapper.getCallId();
            }

            // buildPostBody supplies a builder that already carries the body; only the URL is set
            // here, so baseUrl is used without a query string.
            Request.Builder builder = requestParams.buildPostBody().url(baseUrl);

            if (headerAdapter != null) {
                headerAdapter.filter(builder, requestParams);
            }

            client.newCall(builder.build()).enqueue(wrapper);

            return wrapper.getCallId();
        } else {

            // Same thread split as getURL: off the main thread the POST runs blocking.
            return postSyncURL(client, baseUrl, requestParams, headerAdapter, cacheAdapter, responseAdapter);
        }
    }

    /**
     * POST请求辅助类
     *
     * @param client         OkHttpClient 单例
     * @param baseUrl        URL
     * @param requestParams  URL参数
     * @param headerAdapter  Header 设置
     * @param cacheAdapter   Cache 设置
     * @param responseAdapter 请求结果获取
     */
    private static int postSyncURL(final OkHttpClient client,
                            final String baseUrl,
                            final IParams requestParams,
                            final RequestBuilderFilter headerAdapter,
                            @Nullable final CacheAdapter cacheAdapter,
                            final IResponse responseAdapter) {

        ILog.httpLog(baseUrl + "?" + requestParams.buildGetUrl());

        CacheHandle cacheHandle = new CacheHandle(cacheAdapter, baseUrl, requestParams);

        CallbackWrapper wrapper = new CallbackWrapper(new ICallbackImpl(cacheHandle, responseAdapter));

        if (cacheHandle.judgeCache(wrapper)) {
            return wrapper.getCallId();
        }

        Request.Builder builder = requestParams.buildPostBody().url(baseUrl);

        if (headerAdapter != null) {
            headerAdapter.filter(builder, requestParams);
        }

        // Blocking flow as in getSyncURL, so the outcome reaches the wrapper before this method
        // returns.
        Call call = client.newCall(builder.build());
        try {
            Response response = call.execute();
            wrapper.onResponse(call, response);
        } catch (IOException e) {
            wrapper.onFailure(call, e);
        }

        return wrapper.getCallId();
    }
}
