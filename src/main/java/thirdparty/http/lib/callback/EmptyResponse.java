/*
 * A do-nothing IResponse to subclass. onResponse returns false, so bodies are still parsed.
 * jsonToResult returns null, so the global ResultBuilder decides. isIntercept false lets success
 * and failure through. forceResponseOnMainThread true posts every delivery to the main thread.
 */
package thirdparty.http.lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

/**
 * Does nothing; override what you need. Callbacks arrive on the main thread.
 */
public class EmptyResponse implements IResponse {

    @Override
    public void onRequest(int requestId) {
    }

    @Override
    public boolean isIntercept(int requestId) {
        return false;
    }

    @Override
    public boolean onResponse(int requestId, String body) {
        return false;
    }

    @Override
    public Result jsonToResult(int requestId, JSONObject json) {
        return null;
    }

    @Override
    public void onResponseSuccess(int requestId, Result result) {
    }

    @Override
    public void onResponseFailure(int requestId, int errorCode, String msg) {
    }

    @Override
    public void onResponseFinish(int requestId) {
    }

    @Override
    public void onResponseEnd(int requestId) {
    }

    @Override
    public boolean forceResponseOnMainThread() {
        return true;
    }
}
