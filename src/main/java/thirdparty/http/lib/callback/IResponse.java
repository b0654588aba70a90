package thirdparty.http.lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

/**
 * Callbacks of one request, in this order: onRequest when it starts, then onResponseFinish,
 * onResponseSuccess or onResponseFailure, and onResponseEnd.
 */
public interface IResponse {
    void onRequest(int requestId);

    /**
     * True skips onResponseSuccess and onResponseFailure (finish and end still run).
     */
    boolean isIntercept(int requestId);

    /**
     * The raw body, on the thread that read it; true means it was handled here and no result is
     * built from it.
     */
    boolean onResponse(int requestId, String body);

    /**
     * Maps the response object to a Result; null leaves it to the global ResultBuilder.
     */
    Result jsonToResult(int requestId, JSONObject json);

    void onResponseSuccess(int requestId, Result result);

    void onResponseFailure(int requestId, int errorCode, String msg);

    /**
     * Before the result is delivered.
     */
    void onResponseFinish(int requestId);

    /**
     * After the result is delivered.
     */
    void onResponseEnd(int requestId);

    /**
     * True delivers the callbacks on the main thread; false on the thread that has the result.
     */
    boolean forceResponseOnMainThread();
}
