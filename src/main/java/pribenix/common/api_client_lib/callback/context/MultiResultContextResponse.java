/*
 * Ties a multi-result callback to an Activity or Fragment held weakly: once the host is gone the
 * response is intercepted, and a loading dialog can be shown when the request starts and dismissed
 * at the finish while the host lives. Failures always toast their message, and jsonToResult yields
 * no Result.
 */
package pribenix.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import pribenix.common.api_client_lib.callback.MultiResultResponse;
import pribenix.common.api_client_lib.loading.RequestLoadingManager;
import pribenix.common.util_lib.ToastUtil;

public abstract class MultiResultContextResponse implements MultiResultResponse {
    private boolean showLoading;
    private WeakContext weakContext;

    public MultiResultContextResponse(Context context, boolean showLoading) {
        // Any Context that is not an Activity leaves weakContext null, which disables both
        // interception and the loading dialog.
        if (context instanceof Activity) {
            weakContext = new WeakContext((Activity) context);
        }
        this.showLoading = showLoading;
    }

    public MultiResultContextResponse(Fragment fragment, boolean showLoading) {
        weakContext = new WeakContext(fragment);
        this.showLoading = showLoading;
    }

    @Override
    public boolean isIntercept() {
        if (weakContext != null && weakContext.isDestroy()) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequest() {
        if (showLoading && weakContext != null) {
            RequestLoadingManager.showLoading(weakContext.getActivity());
        }
    }

    @Override
    public void onResponseFinish() {
        // Dismissal is skipped when the host is already destroyed.
        if (showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

    @Override
    public void onResponseFailure(int requestId, int errorCode, String msg) {
        ToastUtil.showToast(msg);
    }

    @Nullable
    @Override
    public Result jsonToResult(int requestId, JSONObject jsonObject) {
        return null;
    }
}
