package pribenix.common.api_client_lib.callback;

import android.support.annotation.NonNull;

import thirdparty.http.lib.data.Result;

import pribenix.common.api_client_lib.json.JSONResp;

/**
 * Delivers a success as a JSONResp; failures toast as in EmptyToastResponse.
 */
public abstract class ResultResponse extends EmptyToastResponse {

    public abstract void onResponseSuccess(int requestId, @NonNull JSONResp json);

    @Override
    public final void onResponseSuccess(int requestId, Result result) {
        onResponseSuccess(requestId, new JSONResp(result));
    }
}
