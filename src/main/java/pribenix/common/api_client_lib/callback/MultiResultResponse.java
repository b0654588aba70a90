package pribenix.common.api_client_lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import pribenix.common.api_client_lib.json.JSONResp;

/**
 * One callback for the calls of a Request; index is a call's slot in it.
 */
public interface MultiResultResponse {
    void onRequest();

    boolean isIntercept();

    void onResponseFinish();

    /**
     * Every call succeeded; the results in slot order.
     */
    void onResponseSuccess(JSONResp[] results);

    void onResponseFailure(int index, int errorCode, String msg);

    /**
     * Null leaves the mapping to the default.
     */
    Result jsonToResult(int index, JSONObject json);
}
