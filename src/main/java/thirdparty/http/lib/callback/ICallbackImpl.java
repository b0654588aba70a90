package thirdparty.http.lib.callback;

import android.support.annotation.Nullable;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import thirdparty.http.lib.core.cache.CacheHandle;
import thirdparty.http.lib.core.configuration.NetConfiguration;
import thirdparty.http.lib.core.util.ILog;
import thirdparty.http.lib.core.util.RunnablePost;
import thirdparty.http.lib.data.NetErrorCode;
import thirdparty.http.lib.data.Result;
import thirdparty.http.lib.data.ResultBuilder;

/**
 * Turns the outcome of one request into the IResponse callbacks. The call id is assigned and
 * onRequest sent when this is created; a null IResponse gets nothing. An exception thrown by a
 * callback is logged and does not stop the callbacks after it.
 */
public class ICallbackImpl {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int callId;
    private final CacheHandle cacheHandle;
    private final IResponse response;

    public ICallbackImpl(CacheHandle cacheHandle, @Nullable IResponse response) {
        this.callId = NEXT_ID.incrementAndGet();
        this.cacheHandle = cacheHandle;
        this.response = response;
        if (response != null) {
            // On the main thread this runs at once, before the request is sent.
            post(() -> safe(() -> response.onRequest(callId)));
        }
    }

    public int getCallId() {
        return callId;
    }

    /**
     * A body read from the network: raw hook, parse, result, cache (successes only), delivery.
     */
    public void onBody(String body) {
        if (response != null) {
            boolean handled = false;
            try {
                handled = response.onResponse(callId, body);
            } catch (Exception e) {
                ILog.error("onResponse failed, call " + callId, e);
            }
            if (handled) {
                deliver(null);
                return;
            }
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            onError(NetErrorCode.DATA_ERROR, NetErrorCode.DATA_ERROR.getMsg());
            return;
        }
        Result result = toResult(json);
        if (result.isSuccess()) {
            cacheHandle.saveCache(json);
        }
        deliver(result);
    }

    /**
     * A response served from the cache: delivered like a network one, not written again.
     */
    public void onCache(JSONObject json) {
        deliver(toResult(json));
    }

    public void onError(NetErrorCode errorCode, String msg) {
        deliver(Result.error(errorCode, msg));
    }

    private Result toResult(JSONObject json) {
        Result result = null;
        try {
            if (response != null) {
                result = response.jsonToResult(callId, json);
            }
            ResultBuilder builder = NetConfiguration.get().getResultBuilder();
            if (result == null && builder != null) {
                result = builder.build(json);
            }
        } catch (Exception e) {
            ILog.error("result build failed, call " + callId, e);
        }
        return result != null ? result : Result.error(NetErrorCode.DATA_ERROR, NetErrorCode.DATA_ERROR.getMsg());
    }

    /**
     * finish, then success or failure unless intercepted (or result is null), then end.
     */
    private void deliver(@Nullable final Result result) {
        if (response == null) {
            return;
        }
        post(() -> {
            boolean intercept = true;
            try {
                intercept = result == null || response.isIntercept(callId);
            } catch (Exception e) {
                ILog.error("isIntercept failed, call " + callId, e);
            }
            safe(() -> response.onResponseFinish(callId));
            if (!intercept) {
                if (result.isSuccess()) {
                    safe(() -> response.onResponseSuccess(callId, result));
                } else {
                    safe(() -> response.onResponseFailure(callId, result.code(), result.msg()));
                }
            }
            safe(() -> response.onResponseEnd(callId));
        });
    }

    private void post(Runnable runnable) {
        boolean mainThread = true;
        try {
            mainThread = response.forceResponseOnMainThread();
        } catch (Exception e) {
            ILog.error("forceResponseOnMainThread failed, call " + callId, e);
        }
        if (mainThread) {
            RunnablePost.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void safe(Runnable callback) {
        try {
            callback.run();
        } catch (Exception e) {
            ILog.error("response callback failed, call " + callId, e);
        }
    }
}
