/*
 * Adapts OkHttp's callback to ICallbackImpl. onResponse reads the body or reports the HTTP status,
 * onFailure maps the IOException to a NetErrorCode, and onCache passes a cached object straight
 * through, so all three outcomes reach the same ICallbackImpl.
 */
package thirdparty.http.lib.callback;

import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import thirdparty.http.lib.data.NetErrorCode;

/**
 * OkHttp's callback for one request: reads the body and hands it, or the error, to the
 * ICallbackImpl. A non-2xx status is a SERVER_ERROR.
 */
public class CallbackWrapper implements Callback {
    private final ICallbackImpl callback;

    public CallbackWrapper(ICallbackImpl callback) {
        this.callback = callback;
    }

    public int getCallId() {
        return callback.getCallId();
    }

    /**
     * A cached response, delivered instead of a request.
     */
    public void onCache(JSONObject json) {
        callback.onCache(json);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        // The try-with-resources closes the body on every path, including the early return for a
        // non-2xx status.
        try (ResponseBody responseBody = response.body()) {
            if (!response.isSuccessful()) {
                callback.onError(NetErrorCode.SERVER_ERROR,
                        NetErrorCode.SERVER_ERROR.getMsg() + "(" + response.code() + ")");
                return;
            }
            // A missing body becomes "", which fails JSON parsing later unless onResponse handles
            // it.
            body = responseBody == null ? "" : responseBody.string();
        } catch (IOException e) {
            // A read error goes through onFailure so it gets the same cancel and timeout mapping.
            onFailure(call, e);
            return;
        }
        callback.onBody(body);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        NetErrorCode code;
        // Cancellation is checked first, so a canceled call that also timed out reports
        // REQUEST_CANCELED.
        if (call != null && call.isCanceled()) {
            code = NetErrorCode.REQUEST_CANCELED;
        } else if (e instanceof SocketTimeoutException) {
            code = NetErrorCode.TIME_OUT;
        } else {
            code = NetErrorCode.NET_ERROR;
        }
        callback.onError(code, code.getMsg());
    }
}
